/*
 * Scrapes a server page on goodssh.com and then posts a form to create an SSH account there,
 * turning the reply into a short text summary. scrapePage must run first: it fetches the page and
 * saves the session cookie, the hidden _token, batas and ip values, the post URL and the page URL
 * in the shared properties map. createAccount reads those values back, sends them with the
 * caller's username and password, and digs the account details out of the HTML reply. The outcome
 * goes into the inherited result field, and errorMessage is set when the request fails or the
 * reply is empty.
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

public class GoodSshProvider extends BaseModelProvider {

	/**
	 * The map starts empty; scrapePage fills it and createAccount only reads it, so a provider has
	 * to be scraped before it can create an account.
	 */
	public GoodSshProvider(){
		properties = new HashMap<>();
		initClient();
	}

	@Override
	public boolean createAccount(String... args) {
		String res = null;
		boolean success = false;
        try {
            FormBody formBody =  new FormBody.Builder()
                    .add("_token", getProperty("token"))
                    .add("ip", getProperty("ip"))
                    .add("username", args[0])
                    .add("batas", getProperty("batas"))
                    .add("password", args[1]).build();
            Request request = new Request.Builder()
                    .url(properties.get("sendLink"))
                    .addHeader("Cookie", getProperty("cookie"))
                    .addHeader("Host", "goodssh.com")
                    .addHeader("Referer", getProperty("serverUrl"))
                    .addHeader("Origin", "http://goodssh.com")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("X-Requested-With", "XMLHttpRequest")
                    .addHeader("User-Agent", "Chrome")
                    .post(formBody)
                    .build();
            Response response = client.newCall(request).execute();

            String resp = response.body().string();
            response.close();

            // There are three fallbacks for where the message sits. On a 200 reply with a primary
            // panel, the script that holds "Expire Date" comes first, then the panel body
            // paragraphs. Any other reply uses the whole page text.
            Document doc = Jsoup.parse(resp);
            if(response.code() == 200){
            	if(doc.select("div.panel-primary").first()!=null){
            		org.jsoup.nodes.Element scriptEl = doc.select("script").last();
            		if(scriptEl!=null && (!scriptEl.html().trim().isEmpty()
				            && scriptEl.html().contains("Expire Date"))){
            			String scripttext = scriptEl.html();
            			// Result is embedded in a script block
            			resp = Jsoup.parse(scripttext.substring(scripttext
				                .indexOf("text: \"")+7,scripttext.indexOf("</center>\",")+9)).text();
            		}else{
            			resp = doc.select("div.panel-primary > div.panel-body > p").text();
            		}
            	}else{
            		resp = doc.text();
            	}
            }else{
            	resp = doc.text();
            }
            System.out.println("GoodSSH Create Result ==> "+
		            "\nStatus Code: "+response.code()+" "+response.message()+
		            "\nHeaders: "+response.headers()+
		            "\nRedirect: "+response.isRedirect());
            // A blank reply leaves result null, and errorMessage gets set.
            if(resp != null && !resp.trim().isEmpty()){
            	res = resp;
            	if(resp.contains("Expire Date : ")){
		            success = true;
		            // Each value runs from the end of its label to the start of the next label, so
		            // it keeps a trailing space. For "IP : h Username : bob Password : pw Expire
		            // Date : x", Host becomes "h ", Username "bob " and Date Expired "x". If any
		            // label is absent, indexOf gives -1 and substring throws. That exception is
		            // caught here, so result keeps the raw reply text and success stays true.
		            try {
		                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		                Date today = new Date();
		                // Date Created comes from the local clock in yyyy-MM-dd, not from the
		                // reply.
		                String todayStr = sdf.format(today);
		                StringBuilder format = new StringBuilder();
		                format.append("Username: ").append(resp.substring(resp.indexOf("Username : ") + 11,
		                        resp.indexOf("Password"))).append("\n").append("Password: ")
		                        .append(resp.substring(resp.indexOf("Password : ") + 11, resp.indexOf("Expire Date"))).append("\n")
		                        .append("Host: ").append(resp.substring(resp.indexOf("IP : ") + 5, resp.indexOf("Username :"))).append("\n")
		                        .append("Date Created: ").append(todayStr).append("\n")
		                        .append("Date Expired: ").append(resp.substring(resp.indexOf("Expire Date : ") + 14, resp.length()));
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
		            .addHeader("Host", "goodssh.com")
		            .addHeader("Referer", "http://www.google.com/")
		            .addHeader("User-Agent", "Mozilla/5.0")
                    .build();
            Response response = client.newCall(request).execute();

            String resp = response.body().string();
		    String cookie = "", token = "", batas = "", ip = "", pageTitle = "";
		    // header() returns only the last Set-Cookie value; with none, the cookie becomes an
		    // empty string. Brackets are stripped before it is replayed as the Cookie header.
		    String cookieString = (response.header("Set-Cookie") != null) ?
	                                    response.header("Set-Cookie").replace("[", "")
			                                    .replace("]", "") : cookie;
            Document doc = Jsoup.parse(resp);
            System.out.println("GoodSSH Scrape Result ==> \n"+response.code()+" "+response.message()
		            +"\n"+response.headers()+"\n"+doc.title()+" "+doc.location()+"\n"+response.isRedirect());
            response.close();

            // select().text() and attr() give an empty string when nothing matches, so a page that
            // lacks these fields still counts as a successful scrape, with empty values.
            pageTitle = doc.select("div.panel-primary > div.panel-heading").text();
            token = doc.select("input[name='_token']").attr("value");
            batas = doc.select("input#batas").attr("value");
            ip = doc.select("input#ip").attr("value");

            properties.put("pageTitle", pageTitle);
            // The post URL is fixed, whatever page was scraped.
            properties.put("sendLink", "http://goodssh.com/servers");
            properties.put("token", token);
            properties.put("batas", batas);
            properties.put("ip", ip);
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
