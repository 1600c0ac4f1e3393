/*
 * Creates SSH accounts on portssh.com. scrapePage fetches a server page and saves its cookie,
 * hidden server id, a title cut from the HTML <title>, the page URL and a post URL chosen from
 * that URL into the shared properties map. createAccount replays those values with the caller's
 * username and password, and formats a successful reply into result. It sets errorMessage when the
 * request throws or the reply is empty.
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

public class PortSshProvider extends BaseModelProvider {

	public PortSshProvider(){
		properties = new HashMap<>();
		initClient();
	}

	@Override
	public boolean createAccount(String... args) {
		String res = null;
		boolean success = false;
        try {
            FormBody formBody =  new FormBody.Builder()
                    .add("serverid", getProperty("serverId"))
                    .add("username", args[0])
                    .add("password", args[1]).build();
            Request request = new Request.Builder()
                    .url(properties.get("sendLink"))
                    .addHeader("Cookie", getProperty("cookie"))
                    .addHeader("Host", "www.portssh.com")
                    .addHeader("Referer", getProperty("serverUrl"))
                    .addHeader("Origin", "http://www.portssh.com")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                    .addHeader("X-Requested-With", "XMLHttpRequest")
                    .addHeader("User-Agent", "Chrome")
                    .post(formBody)
                    .build();
            Response response = client.newCall(request).execute();

            String resp = Jsoup.parse(response.body().string()).text();
            System.out.println("PortSSH Create Result ==> "+
		            "\nStatus Code: "+response.code()+" "+response.message()+
		            "\nHeaders: "+response.headers());
            response.close();
            if(resp != null && !resp.isEmpty()){
            	res = resp;
            	if(resp.contains("successfully")){
		            success = true;
		            // The offsets are label lengths: "Username : " and "Password : " are 11,
		            // "Server IP : " is 12, "Created Account on : " is 21 and "Your Account will
		            // expire on " is 28. The expiry ends before ". Jangan Lupa". An absent label
		            // throws; result then keeps the raw reply text and success stays true.
		            try {
		                StringBuilder format = new StringBuilder();
		                format.append("Username: ").append(resp.substring(resp.indexOf("Username : ") + 11,
		                        resp.indexOf("Password"))).append("\n").append("Password: ")
		                        .append(resp.substring(resp.indexOf("Password : ") + 11, resp.indexOf("Created Account"))).append("\n")
		                        .append("Host: ").append(resp.substring(resp.indexOf("Server IP : ") + 12, resp.indexOf("Username :"))).append("\n")
		                        .append("Date Created: ").append(resp.substring(resp.indexOf("Created Account on : ") + 21, resp.indexOf("Your Account will expire"))).append("\n")
		                        .append("Date Expired: ").append(resp.substring(resp.indexOf("Your Account will expire on ") + 28, resp.indexOf(". Jangan Lupa")));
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
		// result is null when the call threw or the reply was empty.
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
		            .addHeader("Host", "www.portssh.com")
		            .addHeader("User-Agent", "Mozilla/5.0")
                    .build();
            Response response = client.newCall(request).execute();

            String resp = response.body().string();

		    String cookie = "";
		    // A page URL containing "server-month" posts to the monthly form; any other posts to
		    // the default form.
		    String sendLink = url.contains("server-month") ?
		            "http://www.portssh.com/create-account-ssh-month.php" :
		            "http://www.portssh.com/create-account-ssh.php";
		    // header() gives only the last Set-Cookie value. Without one the cookie is an empty
		    // string, and brackets are removed before it is replayed.
		    String cookieString = (response.header("Set-Cookie") != null) ?
	                                    response.header("Set-Cookie").replace("[", "")
			                                    .replace("]", "") : cookie;
		    String pageTitle = "", serverId = "";
            Document doc = Jsoup.parse(resp);
            System.out.println("PortSSH Scrape Result ==> \n"+response.code()+" "+response.message()
		            +"\n"+response.headers()+"\n"+doc.title()+" "+doc.location()+"\n"+response.isRedirect());
            response.close();

            // The title prefix and the " | PortSSH.com" suffix are stripped, and then the text is
            // trimmed. For "Create Account SSH for SSH X | PortSSH.com" the result is "X".
            pageTitle = doc.title().replace("Create Account SSH for SSH ", "")
		            .replace(" | PortSSH.com","").trim();
            serverId = doc.select("input#serverid").attr("value");

            properties.put("pageTitle", pageTitle);
            properties.put("sendLink", sendLink);
            properties.put("serverId", serverId);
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
