/*
 * Creates SSH accounts on jetssh.com in two steps that share the properties map. scrapePage
 * fetches a server page and stores its cookie, hidden server id, title, page URL and a post URL,
 * which it picks from the page URL. createAccount posts that server id with the caller's username
 * and password, checks the plain-text reply for a success phrase, and rewrites it as a five-line
 * summary in result. When the request fails or the reply is empty, errorMessage is set instead.
 */
package net.garrania.sshfinder.modelprovider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import net.garrania.sshfinder.domain.server.Server;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class JetSshProvider extends BaseModelProvider {

	public JetSshProvider(){
		properties = new HashMap<>();
		initClient();
	}

	@Override
	public boolean createAccount(String... args) {
		String res = null;
		boolean success = false;
        try {
            FormBody formBody =  new FormBody.Builder()
                    .add("serverid", getProperty("serverid"))
                    .add("username", args[0])
                    .add("password", args[1]).build();
            Request request = new Request.Builder()
                    .url(properties.get("sendLink"))
                    .addHeader("Cookie", getProperty("cookie"))
                    .addHeader("Host", "www.jetssh.com")
                    .addHeader("Referer", getProperty("serverUrl"))
                    .addHeader("Origin", "http://www.jetssh.com")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                    .addHeader("X-Requested-With", "XMLHttpRequest")
                    .addHeader("User-Agent", "Chrome")
                    .post(formBody)
                    .build();
            Response response = client.newCall(request).execute();

            // Jsoup reduces the HTML reply to its text, so the labels below are searched in plain
            // text.
            String resp = Jsoup.parse(response.body().string()).text();
            System.out.println("JetSSH Create Result ==> "+
		            "\nStatus Code: "+response.code()+" "+response.message()+
		            "\nHeaders: "+response.headers());
            response.close();
            if(resp != null && !resp.isEmpty()){
            	res = resp;
            	if(resp.contains("successfully created")){
		            success = true;
		            // Label lengths set the offsets: "Username : " and "Password : " are 11, "Host
		            // IP : " is 10, "Created on : " is 13 and "Expired on " is 11. Each value ends
		            // where the next marker begins, and the expiry ends before ". Tolong". If a
		            // marker is absent, substring throws, result keeps the raw text, and success
		            // stays true.
		            try {
		                StringBuilder format = new StringBuilder();
		                format.append("Username: ").append(resp.substring(resp.indexOf("Username : ") + 11,
		                        resp.indexOf("Password"))).append("\n").append("Password: ")
		                        .append(resp.substring(resp.indexOf("Password : ") + 11, resp.indexOf("Created on"))).append("\n")
		                        .append("Host: ").append(resp.substring(resp.indexOf("Host IP : ") + 10, resp.indexOf("Username :"))).append("\n")
		                        .append("Date Created: ").append(resp.substring(resp.indexOf("Created on : ") + 13, resp.indexOf("Expired on"))).append("\n")
		                        .append("Date Expired: ").append(resp.substring(resp.indexOf("Expired on ") + 11, resp.indexOf(". Tolong")));
		                res = format.toString();
		            }catch (StringIndexOutOfBoundsException e){
		                e.printStackTrace();
		            }
	            }
            }else{
            	errorMessage = "Response is empty";
            }
        }catch (Exception e){
            e.printStackTrace();
            errorMessage = e.getMessage();
        }
		// result is null when the request threw or the reply was empty.
		result = res;
		return success;
	}

	@Override
	public boolean scrapePage(String url) {
		boolean success = false;
		try {
            Request request = new Request.Builder()
		            .url(url).addHeader("Connection", "keep-alive")
                    .addHeader("Accept-Language", "en-US")
		            .addHeader("Host", "www.jetssh.com")
		            .addHeader("User-Agent", "Mozilla/5.0")
                    .build();
            Response response = client.newCall(request).execute();

            String resp = response.body().string();

		    String serverId = "", sendLink = "", pageTitle = "";
		    // header() gives only the last Set-Cookie value; brackets are removed before it is
		    // replayed as the Cookie header. A page without one gives an empty cookie; an error page
		    // without one (null) fails the scrape.
		    String cookieString = response.header("Set-Cookie", response.isSuccessful() ? "" : null).replace("[", "")
		            .replace("]", "");
            Document doc = Jsoup.parse(resp);
            System.out.println("JetSSH Scrape Result ==> \n"+response.code()+" "+response.message()
		            +"\n"+response.headers()+"\n"+doc.title()+" "+doc.location()+"\n"+response.isRedirect());
            response.close();

            // The "Create SSH Server " prefix is removed, so the title keeps only the server name.
            pageTitle = doc.select("h1.tt-title-label").text().replace("Create SSH Server ", "");
            // A page URL containing "30-days" posts to the 30-day form; any other URL posts to the
            // 3-day form.
            sendLink = url.contains("30-days") ?
		                "http://www.jetssh.com/create-account-ssh-30-days.php" :
		                "http://www.jetssh.com/create-account-ssh-3-days.php";
            serverId = doc.select("input#serverid").attr("value");

            properties.put("pageTitle", pageTitle);
            properties.put("sendLink", sendLink);
            properties.put("serverid", serverId);
            properties.put("cookie", cookieString);
            properties.put("serverUrl", url);
            success = true;
        }catch (IOException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
		return success;
	}

	@Override
	public ArrayList<Server> fetchServers(String url) {
		return null;
	}

	private void initClient(){
		client = createHttpClient().newBuilder()
				.build();
	}

}
