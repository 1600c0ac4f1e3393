/*
 * Creates SSH accounts on mytunneling.com. scrapePage fetches a server page and stores its cookie,
 * hidden server id, title, the h4 message text and the page URL in the shared properties map.
 * createAccount then works out the post URL from that stored page URL, sends the server id with
 * the caller's username and password, and turns a successful plain-text reply into a five-line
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

public class MyTunnelingProvider extends BaseModelProvider {

	public MyTunnelingProvider(){
		properties = new HashMap<>();
		initClient();
	}

	@Override
	public boolean createAccount(String... args) {
		String res = null;
		boolean success = false;
        try {
            // The choice is made in order. A page URL containing "7days" goes to the 7-day form,
            // then "1-month" goes to the 30-day form, and anything else goes to the default form.
            // If scrapePage never ran, the lookup fails, the catch below records the error, and
            // false is returned.
            String sendLink = getProperty("serverUrl").contains("7days") ?
	                            "http://www.mytunneling.com/create-account-ssh-7days.php" :
	                            getProperty("serverUrl").contains("1-month") ?
			                    "http://www.mytunneling.com/create-account-ssh-30.php" :
			                    "http://www.mytunneling.com/create-account-ssh.php";
            FormBody formBody =  new FormBody.Builder()
                    .add("serverid", properties.get("serverId"))
                    .add("username", args[0])
                    .add("password", args[1]).build();
            Request request = new Request.Builder()
                    .url(sendLink)
                    .addHeader("Cookie", getProperty("cookie"))
                    .addHeader("Host", "www.mytunneling.com")
                    .addHeader("Referer", getProperty("serverUrl"))
                    .addHeader("Origin", "https://www.mytunneling.com")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                    .addHeader("X-Requested-With", "XMLHttpRequest")
                    .addHeader("User-Agent", "Chrome")
                    .post(formBody)
                    .build();
            Response response = client.newCall(request).execute();

            String resp = Jsoup.parse(response.body().string()).text();
            System.out.println("MyTunneling Create Result ==> "+
		            "\nStatus Code: "+response.code()+" "+response.message()+
		            "\nHeaders: "+response.headers());
            response.close();
            if(resp != null && !resp.isEmpty()){
            	res = resp;
            	if(resp.contains("successfully created")){
		            success = true;
		            // The offsets are label lengths: "Username : " and "Password : " are 11, "Host
		            // IP Address : " is 18, and "Date Created : " and "Date Expired : " are 15.
		            // Each value runs up to the next label, and the expiry stops before "Account
		            // will expire on". A missing label throws here; result then keeps the raw text
		            // and success stays true.
		            try {
		                StringBuilder format = new StringBuilder();
		                format.append("Username: ").append(resp.substring(resp.indexOf("Username : ") + 11,
		                        resp.indexOf("Password"))).append("\n").append("Password: ")
		                        .append(resp.substring(resp.indexOf("Password : ") + 11, resp.indexOf("Host IP Address"))).append("\n")
		                        .append("Host: ").append(resp.substring(resp.indexOf("Host IP Address : ") + 18, resp.indexOf("Date Created"))).append("\n")
		                        .append("Date Created: ").append(resp.substring(resp.indexOf("Date Created : ") + 15, resp.indexOf("Date Expired"))).append("\n")
		                        .append("Date Expired: ").append(resp.substring(resp.indexOf("Date Expired : ") + 15, resp.indexOf("Account will expire on")));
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
		// result is null if an exception occurred or the reply was empty.
		result = res;
		return success;
	}

	@Override
	public boolean scrapePage(String url) {
		boolean success = false;
		try {
            Request request = new Request.Builder()
                    .url(url).addHeader("Connection", "keep-alive")
                    .addHeader("Accept-Encoding", "gzip, deflate, br")
                    .addHeader("Accept-Language", "en-US")
		            .addHeader("Host", "www.mytunneling.com")
		            .addHeader("User-Agent", "Mozilla/5.0")
                    .build();
            Response response = client.newCall(request).execute();

            String resp = response.body().string();
            Document doc = Jsoup.parse(resp);
            // This log includes the whole page body.
            System.out.println("MyTunneling Scrape Result ==> \n"+response.code()+" "+response.message()
		            +"\n"+response.headers()+"\n"+doc.title()+" "+doc.location()+"\n"+resp+"\n"+response.isRedirect());
            String pageTitle = "", serverId = "", pageResp = "";
		    // Only the last Set-Cookie value is kept, with brackets removed, for replay in
		    // createAccount. A page without one gives an empty cookie; an error page without one
		    // (null) fails the scrape.
		    String cookieString = response.header("Set-Cookie", response.isSuccessful() ? "" : null).replace("[", "")
		            .replace("]", "");
            response.close();

            // The "Create Account on SSH Server " prefix is removed from the h1 text, which leaves
            // the server name.
            pageTitle = doc.select("h1").text().replace("Create Account on SSH Server ", "");
            serverId = doc.select("input#serverid").attr("value");
            // The h4 text under div.smallContainer is saved as pageResp. createAccount never reads
            // it.
            pageResp = doc.select("div.smallContainer").select("h4").text();

            properties.put("pageTitle", pageTitle);
            properties.put("serverId", serverId);
            properties.put("pageResp", pageResp);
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
