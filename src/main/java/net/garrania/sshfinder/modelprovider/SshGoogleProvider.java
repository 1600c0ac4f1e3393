/*
 * Creates SSH accounts through free-ssh.xyz, or through createssh.com when the page URL carries a
 * premium marker. scrapePage sets the premium flag, fetches the server page and then the page
 * embedded in its <object>, and stores the hidden type and code values, both send links, the title
 * and the cleaned page URL. fetchPage does each GET without following redirects and saves any
 * Set-Cookie into properties, so the second fetch and the later post send the cookie from the
 * first. createAccount uses the premium flag from the most recent scrape to choose the send link,
 * Host and Origin.
 */
package net.garrania.sshfinder.modelprovider;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import net.garrania.sshfinder.domain.server.Server;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class SshGoogleProvider extends BaseModelProvider {

    /**
     * Set only by scrapePage and read by createAccount, so the premium choice always follows the
     * last scrape.
     */
    private boolean premium;

	public SshGoogleProvider(){
		properties = new HashMap<>();
		initClient();
	}

    @Override
    public boolean createAccount(String... args) {
        String res = null;
        boolean success = true;
        try{
            FormBody formBody =  new FormBody.Builder()
                    .add("username", args[0])
                    .add("password", args[1])
		            .add("type", getProperty("sshGoogleCreateType"))
                    .add("code", getProperty("sshGoogleCreateCode")).build();
            String sendLink = premium ? getProperty("sshGooglePremiumSendLink") :
		                        getProperty("sshGoogleRegularSendLink");
            Request request = new Request.Builder()
                    .url(sendLink)
                    .addHeader("Cookie", getProperty("cookie")!=null? getProperty("cookie") : "")
                    .header("Host", premium ? "createssh.com" : "free-ssh.xyz")
                    .header("Referer", getProperty("serverUrl"))
                    .header("Origin", premium ? "http://createssh.com" : "http://free-ssh.xyz")
                    .header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                    .header("X-Requested-With", "XMLHttpRequest")
                    .addHeader("User-Agent", "Chrome")
                    .post(formBody)
                    .build();
            Response response = client.newCall(request).execute();

            String resp = Jsoup.parse(response.body().string()).text();
            System.out.println("SSHGoogle Create Result ==> "+
		            "\nStatus Code: "+response.code()+" "+response.message()+
		            "\nHeaders: "+response.headers());
            response.close();
            if(resp != null && !resp.isEmpty()){
            	res = resp;
            	if(resp.contains("Successfull Created")){
		            // The offsets are label lengths: "Username : " and "Password : " are 11, "Host
		            // or IP : " is 13 and "Expired Date : " is 15. The password ends at
		            // "Dropbear", the host ends at "IP Address : ", and the expiry runs to the end
		            // of the text. Date Created comes from the local clock. An absent label throws
		            // here; result then keeps the raw text and success stays true.
		            try {
		                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		                Date today = new Date();
		                String todayStr = sdf.format(today);
		                StringBuilder format = new StringBuilder();
		                format.append("Username: ").append(resp.substring(resp.indexOf("Username : ") + 11,
		                        resp.indexOf("Password"))).append("\n").append("Password: ")
		                        .append(resp.substring(resp.indexOf("Password : ") + 11, resp.indexOf("Dropbear"))).append("\n")
		                        .append("Host: ").append(resp.substring(resp.indexOf("Host or IP : ") + 13, resp.indexOf("IP Address : "))).append("\n")
		                        .append("Date Created: ").append(todayStr).append("\n")
		                        .append("Date Expired: ").append(resp.substring(resp.indexOf("Expired Date : ") + 15, resp.length()));
		                res = format.toString();
		            }catch (StringIndexOutOfBoundsException e){
		                e.printStackTrace();
		            }
	            }else{
		            success = false;
	            }
            }else{
            	success = false;
            	errorMessage = "Response is empty";
            }
        }catch (Exception e){
            e.printStackTrace();
            success = false;
            errorMessage = e.getMessage();
        }
        result = res;
        return success;
    }

	@Override
	public boolean scrapePage(String url) {
		boolean success = false;
		try {
		    Document doc;
		    Document dt;
            String type = "", code = "", pageTitle = "";

		    // A trailing " itspremium" marker selects the premium endpoint
		    if(url.contains(" itspremium")){
		        premium = true;
		        url = url.replace(" itspremium","");
            }else{
		        premium = false;
            }
		    doc = fetchPage(url, "http://www.google.com/", "free-ssh.xyz");
		    pageTitle = doc.select("div#form-page > h2").first().text().replace("Create New SSH Account ", "");
            // The second page's URL is the object's data attribute appended to the server path. It
            // is fetched with the first page as Referer, so the cookie saved by the first fetch
            // goes along.
            dt = fetchPage("http://free-ssh.xyz/server/"+doc.select("p > object").attr("data"),
		            url, "www.free-ssh.xyz");
            type = dt.select("input[name='type']").attr("value");
            code = dt.select("input[name='code']").attr("value");

            properties.put("pageTitle", pageTitle);
            properties.put("sshGoogleCreateType", type);
            properties.put("sshGoogleCreateCode", code);
            // Both send links are stored every time; createAccount picks one by the premium flag.
            properties.put("sshGoogleRegularSendLink", "http://free-ssh.xyz/server/new/create/index.php");
            properties.put("sshGooglePremiumSendLink", "http://createssh.com/premium/new/create/index.php");
            properties.put("serverUrl", url);
            success = true;
        }catch (Exception e){
            e.printStackTrace();
        }
		return success;
	}

	@Override
	public ArrayList<Server> fetchServers(String url) {
		return null;
	}

	/**
	 * Returns the parsed page, or null if the request or parsing throws.
	 */
	private Document fetchPage(String url, String referer, String origin){
        Document docs = null;
        try {
            Request request = new Request.Builder()
                    .url(url).addHeader("Cookie", getProperty("cookie")!=null?
                            getProperty("cookie"):"")
                    .addHeader("Connection", "keep-alive")
                    .addHeader("Accept-Language", "en-US")
                    .addHeader("Referer", referer)
                    .addHeader("Host", origin)
                    .addHeader("User-Agent", "Mozilla/5.0")
                    .build();
            // A one-off client built from the shared one turns off plain and TLS redirects, so a
            // 3xx reply is parsed as it is and its Set-Cookie is still captured.
            Response response = client.newBuilder().followRedirects(false)
                    .followSslRedirects(false).build().newCall(request).execute();

            String resp = response.body().string();
            // header() yields only the last Set-Cookie value. Brackets are stripped, and the value
            // replaces any earlier cookie. A reply without one keeps the old cookie.
            if(response.header("Set-Cookie")!=null){
                properties.put("cookie",
		                response.header("Set-Cookie").replace("[", "").replace("]", ""));
		    }

            Document doc = Jsoup.parse(resp);
            docs = doc;

            System.out.println("SSHGoogle Scrape Result ==> "+url+"\n"+response.code()+" "
		            +response.message()+"\n"+response.headers()+"\n"+response.isRedirect());
            response.close();
        }catch (IOException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
	    return docs;
    }


	private void initClient(){
		client = createHttpClient().newBuilder()
				.build();
	}

}
