/*
 * Part of the stand-in for the outside servers (see StandIn): the account providers' sites. Each
 * serves its create pages (for the links in the data file) in its own markup with a session
 * cookie, and a create endpoint that makes the account from what is posted, or says why not.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import standin.StandIn.Link;
import standin.StandIn.Req;
import standin.StandIn.Srv;

import static standin.StandIn.esc;

class Sites {
    /** Accounts made while running, per site: the taken user names, and the count per server. */
    private static final Map<String, Set<String>> users = new HashMap<>();
    private static final Map<String, Integer> madeToday = new HashMap<>();

    /** Why a site refuses an account: the key of its message in the data file. */
    static class Refusal extends Exception {
        Refusal(String key) {
            super(key);
        }
    }

    /** A made account, with the dates in the site's format. */
    static class Account {
        String user, pass, created, expires;
    }

    static boolean handles(String host) {
        return host.equals("createssh.com") || StandIn.data.getAsJsonObject("sites").has(host);
    }

    static JsonObject site(String host) {
        return StandIn.data.getAsJsonObject("sites").getAsJsonObject(host);
    }

    static boolean handle(Req r) throws Exception {
        Link page = pageAt(r.host, r.path, r.query);
        String site = r.host;
        if (page != null && r.method.equals("GET")) {
            page(r, page);
            return true;
        }
        String p = r.path;
        try {
            if (page != null && (site.equals("freevpn.us") || site.equals("vpnjantit.com"))) {
                // these forms post back to the page itself
                create(r, page);
            } else if (site.equals("fastssh.com") && p.equals("/captcha.php")) {
                int[] c = captcha(r.cookies.get("PHPSESSID"));
                StandIn.send(r.ex, 200, "image/png", Png.number(c["2".equals(r.param("n")) ? 2 : 0]));
            } else if (p.matches("/config/.+-(tcp|udp)\\.ovpn")) {
                ovpn(r, p);
            } else if (site.equals("free-ssh.xyz") && p.equals("/server/new/form.php")) {
                googleForm(r);
            } else if (r.method.equals("POST") && isCreate(site, p)) {
                create(r, null);
            } else return false;
        } catch (Refusal refusal) {
            refuse(r, site, refusal.getMessage());
        }
        return true;
    }

    private static boolean isCreate(String site, String p) {
        switch (site) {
            case "brssh.com": return p.equals("/criando-ssh.php");
            case "cloudssh.us": case "goodssh.com": case "servervpn.net": return p.equals("/servers");
            case "fastssh.com": return p.equals("/create-ssh.php") || p.equals("/create-ssh-extra.php");
            case "jetssh.com": return p.matches("/create-account-ssh-(3|30)-days\\.php");
            case "mytunneling.com": return p.matches("/create-account-ssh(-7days|-30)?\\.php");
            case "portssh.com": case "speedssh.com": return p.matches("/create-account-ssh(-month)?\\.php");
            case "free-ssh.xyz": return p.equals("/server/new/create/index.php");
            case "createssh.com": return p.equals("/premium/new/create/index.php");
            case "sshudp.com": return p.equals("/server/create.php");
            default: return false;
        }
    }

    static Link pageAt(String host, String path, String query) {
        String want = path + (query != null ? "?" + query : "");
        for (Link l : StandIn.links) {
            URI u = URI.create(l.url);
            String at = u.getRawPath() + (u.getRawQuery() != null ? "?" + u.getRawQuery() : "");
            if (StandIn.bare(u.getHost()).equals(host) && at.equals(want)) return l;
        }
        return null;
    }

    private static Link byPageId(String site, String pageId) {
        for (Link l : StandIn.links) if (l.srv.site.equals(site) && l.pageId.equals(pageId)) return l;
        return null;
    }

    // ---- sessions

    /** The session the request carries for this site, or a new one announced with Set-Cookie. */
    private static String session(Req r, String site) {
        String name = cookieName(site);
        String id = r.cookies.get(name);
        if (id != null && id.matches("[0-9a-v]{26}")) return id;
        id = StandIn.newSession();
        r.ex.getResponseHeaders().add("Set-Cookie", name + "=" + id + "; path=/; HttpOnly");
        return id;
    }

    private static String cookieName(String site) {
        JsonElement name = site(site).get("cookie");
        return name == null ? "PHPSESSID" : name.getAsString();
    }

    private static String knownSession(Req r, String site) throws Refusal {
        String id = r.cookies.get(cookieName(site));
        if (id == null || !id.matches("[0-9a-v]{26}")) throw new Refusal("session");
        return id;
    }

    /** {first number, operator (0 plus, 1 minus), second number, answer} of a session's captcha. */
    static int[] captcha(String session) {
        byte[] h = StandIn.sign(session == null ? "" : session, "captcha");
        int a = (h[0] & 0xff) % 9 + 1, b = (h[1] & 0xff) % 9 + 1, op = h[2] & 1;
        if (op == 1 && b > a) {
            int t = a;
            a = b;
            b = t;
        }
        return new int[]{a, op, b, op == 0 ? a + b : a - b};
    }

    // ---- pages

    private static void page(Req r, Link l) throws Exception {
        Srv s = l.srv;
        String session = s.site.equals("brssh.com") ? null : session(r, s.site);
        String title = esc(s.title), id = esc(l.pageId), html;
        switch (s.site) {
            case "brssh.com":
                html = "<h1>Servidor SSH " + title + "</h1>\n<p>Contas validas por " + l.days + " dias.</p>\n"
                        + "<form id=\"criar\" method=\"post\" action=\"criando-ssh.php?srv=" + title + "\">"
                        + "<input name=\"user_id\"> <input name=\"password\" type=\"password\"> "
                        + "<input type=\"submit\" name=\"create\" value=\"Criar\"></form>\n<div id=\"resultado\"></div>";
                break;
            case "cloudssh.us":
            case "goodssh.com":
            case "servervpn.net":
                String heading = s.site.equals("cloudssh.us") ? "SSH " + title
                        : s.site.equals("servervpn.net") ? "<h2>" + title + "</h2>" : title;
                html = "<div class=\"panel panel-primary\"><div class=\"panel-heading\">" + heading + "</div>"
                        + "<div class=\"panel-body\"><p>Active for " + l.days + " days</p>"
                        + "<form method=\"POST\" action=\"http://" + s.site + "/servers\">"
                        + "<input type=\"hidden\" name=\"_token\" value=\"" + StandIn.token(session, "csrf", 40) + "\">"
                        + "<input type=\"hidden\" name=\"ip\" id=\"ip\" value=\"" + s.ip + "\">"
                        + (s.site.equals("cloudssh.us") ? "" : "<input type=\"hidden\" name=\"batas\" id=\"batas\" value=\"" + l.days + "\">")
                        + "<input name=\"username\"> <input name=\"password\" type=\"password\"> "
                        + "<button type=\"submit\">Create</button></form></div></div>";
                break;
            case "fastssh.com":
                int[] c = captcha(session);
                String op = c[1] == 0 ? "+" : "-", img = "<img src=\"https://www.fastssh.com/captcha.php?n=";
                boolean script = "script".equals(s.captcha);
                html = "<h2 class=\"title\">Create Account SSH " + (script ? "server " : "Server ") + title + "</h2>\n"
                        + "<form id=\"create\" method=\"post\">"
                        + "<input type=\"hidden\" id=\"serverid\" name=\"serverid\" value=\"" + id + "\">"
                        + "<input name=\"username\"> <input name=\"password\" type=\"password\">"
                        + "<input type=\"hidden\" id=\"ssid\" name=\"ssid\" value=\"" + StandIn.token(session, "ssid", 32) + "\">"
                        + (script ? "<div class=\"captcha\"><b id=\"c2\"></b><label>" + img + "1\"> " + op + " =</label>"
                        : "<div class=\"captcha\"><label>" + img + "1\"> " + op + " " + img + "2\"> =</label>")
                        + "<input name=\"captcha\"></div></form>";
                if (script) {
                    html = "<script type=\"text/javascript\">$(function(){ $('#c2').html('" + c[2] + "'); });</script>\n"
                            + "</head><body>" + html;
                }
                break;
            case "freevpn.us":
                html = "<h4 class=\"modal-title\" id=\"myModalLabel\">Create " + (s.type.startsWith("VPN") ? "VPN" : "SSH")
                        + " Server " + title + "</h4>\n<form method=\"post\"><input type=\"hidden\" id=\"serverid\" "
                        + "name=\"serverid\" value=\"" + id + "\"><input name=\"user\"> <input name=\"pass\" type=\"password\"> "
                        + "<button name=\"create\">Create</button></form>";
                break;
            case "jetssh.com":
                html = "<h1 class=\"tt-title-label\">Create SSH Server " + title + "</h1>\n" + idForm(id, l.days);
                break;
            case "mytunneling.com":
                html = "<h1>Create Account on SSH Server " + title + "</h1>\n<div class=\"smallContainer\"><h4>"
                        + "Remaining accounts today: " + Math.max(0, s.limit - made(s)) + " of " + s.limit + "</h4></div>\n"
                        + idForm(id, l.days);
                break;
            case "portssh.com":
                html = idForm(id, l.days);
                break;
            case "speedssh.com":
                html = "<h1>Create Premium SSH Account for SSH " + title + "</h1>\n" + idForm(id, l.days);
                break;
            case "free-ssh.xyz":
                html = "<div id=\"form-page\"><h2>Create New SSH Account " + title + "</h2>\n"
                        + "<p><object data=\"new/form.php?s=" + id + "\" type=\"text/html\"></object></p></div>";
                break;
            case "sshudp.com":
                html = "<ul class=\"list-group\"><li class=\"list-group-item\">Hostname: " + esc(s.host) + "</li>"
                        + "<li class=\"list-group-item\">Location: " + esc(s.json.get("country").getAsString()) + "</li>"
                        + "<li class=\"list-group-item\">Active: " + l.days + " days</li></ul>\n"
                        + "<form id=\"makeaccount\" method=\"post\" action=\"http://sshudp.com/server/create.php?id=" + id + "\">"
                        + "<input name=\"username\"> <input name=\"password\" type=\"password\"></form>";
                break;
            case "vpnjantit.com":
                html = "<div id=\"u17420\"><h1>Create Account " + esc(kind(l)) + " " + title + "</h1></div>\n"
                        + "<form method=\"post\"><input name=\"user\"> <input name=\"pass\" type=\"password\"> "
                        + "<input type=\"submit\" name=\"ping\" value=\"Create Account\"></form>";
                break;
            default:
                StandIn.notFound(r);
                return;
        }
        if (s.type.startsWith("VPN")) {
            String base = URI.create(l.url).getScheme() + "://" + URI.create(l.url).getHost() + "/config/" + esc(s.id);
            html += "\n<ul class=\"configs\"><li><a href=\"" + base + "-tcp.ovpn\">" + title + " TCP 443</a></li>"
                    + "<li><a href=\"" + base + "-udp.ovpn\">" + title + " UDP 1194</a></li></ul>";
        }
        String head = "<html><head><title>" + (s.site.equals("portssh.com") ? "Create Account SSH for SSH " + title + " | PortSSH.com"
                : s.site.equals("sshudp.com") ? title : title + " - " + esc(site(s.site).get("name").getAsString())) + "</title>\n";
        StandIn.send(r.ex, 200, "text/html", head + (html.contains("<body>") ? "" : "</head><body>\n") + html + "\n</body></html>");
    }

    /** An OpenVPN client config for a VPN server, as the config links on its page offer. */
    private static void ovpn(Req r, String p) throws Exception {
        String id = p.substring("/config/".length(), p.lastIndexOf('-'));
        boolean tcp = p.endsWith("-tcp.ovpn");
        for (Link l : StandIn.links) {
            if (l.srv.id.equals(id) && l.srv.site.equals(r.host) && l.srv.type.startsWith("VPN")) {
                StandIn.send(r.ex, 200, "application/x-openvpn-profile", "client\ndev tun\nproto " + (tcp ? "tcp" : "udp")
                        + "\nremote " + l.srv.host + " " + (tcp ? 443 : 1194) + "\nresolv-retry infinite\nnobind\n"
                        + "persist-key\npersist-tun\nauth-user-pass\ncipher AES-128-CBC\nverb 3\n");
                return;
            }
        }
        StandIn.notFound(r);
    }

    private static String idForm(String id, int days) {
        return "<p>Account active for " + days + " days</p><form method=\"post\">"
                + "<input type=\"hidden\" id=\"serverid\" name=\"serverid\" value=\"" + id + "\">"
                + "<input name=\"username\"> <input name=\"password\" type=\"password\"> <button>Create</button></form>";
    }

    /** The VpnJantit account kind, from the page's type parameter. */
    private static String kind(Link l) {
        String q = URI.create(l.url).getQuery();
        return q != null && q.contains("type=") ? q.substring(q.indexOf("type=") + 5).split("&")[0] : "SSH";
    }

    /** The page that free-ssh.xyz's create page embeds: the create form with type and code. */
    private static void googleForm(Req r) throws Exception {
        Link l = byPageId("free-ssh.xyz", String.valueOf(r.param("s")));
        if (l == null) {
            StandIn.notFound(r);
            return;
        }
        String session = session(r, "free-ssh.xyz");
        String action = l.premium ? "http://createssh.com/premium/new/create/index.php" : "http://free-ssh.xyz/server/new/create/index.php";
        StandIn.send(r.ex, 200, "text/html", "<html><body><form method=\"post\" action=\"" + action + "\">"
                + "<input type=\"hidden\" name=\"type\" value=\"" + (l.premium ? "premium" : "regular") + "\">"
                + "<input type=\"hidden\" name=\"code\" value=\"" + code(session, l) + "\">"
                + "<input name=\"username\"> <input name=\"password\" type=\"password\"> <button>Create</button></form></body></html>");
    }

    private static String code(String session, Link l) {
        return l.pageId + "." + StandIn.token(session, "code:" + l.pageId, 12);
    }

    // ---- create

    private static void create(Req r, Link l) throws Exception {
        String site = r.host;
        String user, pass;
        switch (site) {
            case "brssh.com": {
                user = r.param("user_id");
                pass = r.param("password");
                l = byTitle(site, r.param("srv"));
                break;
            }
            case "cloudssh.us":
            case "goodssh.com":
            case "servervpn.net": {
                String session = knownSession(r, site);
                if (!StandIn.token(session, "csrf", 40).equals(r.param("_token"))) {
                    StandIn.send(r.ex, 419, "text/html", "<html><head><title>Page Expired</title></head><body>"
                            + "<div class=\"title\">419 | Page Expired</div><p>Sorry, your session has expired. "
                            + "Please refresh and try again.</p></body></html>");
                    return;
                }
                user = r.param("username");
                pass = r.param("password");
                l = byIp(site, r.param("ip"), r.param("batas"));
                break;
            }
            case "fastssh.com": {
                String session = knownSession(r, site);
                if (!StandIn.token(session, "ssid", 32).equals(r.param("ssid"))) throw new Refusal("session");
                user = r.param("username");
                pass = r.param("password");
                empty(user, pass);
                if (!String.valueOf(captcha(session)[3]).equals(String.valueOf(r.param("captcha")).trim()))
                    throw new Refusal("captcha");
                l = byPageId(site, r.param("serverid"));
                break;
            }
            case "freevpn.us":
            case "vpnjantit.com": {
                knownSession(r, site);
                user = r.param("user");
                pass = r.param("pass");
                break;
            }
            case "free-ssh.xyz":
            case "createssh.com": {
                String session = knownSession(r, "free-ssh.xyz");
                String code = String.valueOf(r.param("code"));
                l = byPageId("free-ssh.xyz", code.split("\\.")[0]);
                if (l == null || !code.equals(code(session, l)) || l.premium != site.equals("createssh.com"))
                    throw new Refusal("session");
                user = r.param("username");
                pass = r.param("password");
                break;
            }
            default: {
                knownSession(r, site);
                user = r.param("username");
                pass = r.param("password");
                l = byPageId(site, site.equals("sshudp.com") ? r.param("id") : r.param("serverid"));
            }
        }
        empty(user, pass);
        if (l == null) throw new Refusal("server");
        Account a = make(l, user.trim(), pass);
        created(r, l, a);
    }

    private static void empty(String user, String pass) throws Refusal {
        if (user == null || user.trim().isEmpty() || pass == null || pass.trim().isEmpty()) throw new Refusal("empty");
    }

    private static Link byTitle(String site, String title) {
        for (Link l : StandIn.links) if (l.srv.site.equals(site) && l.srv.title.equals(title)) return l;
        return null;
    }

    /** The server with this address; of its links the one with these days (batas), else its first. */
    private static Link byIp(String site, String ip, String batas) {
        Link found = null;
        for (Link l : StandIn.links) {
            if (!l.srv.site.equals(site) || !l.srv.ip.equals(ip)) continue;
            if (found == null || String.valueOf(l.days).equals(batas)) found = l;
        }
        return found;
    }

    private static int made(Srv s) {
        synchronized (users) {
            return madeToday.getOrDefault(s.id + "@" + LocalDate.now(), 0);
        }
    }

    /** Makes the account on the link's server, for the link's days, or refuses it. */
    static Account make(Link l, String user, String pass) throws Refusal {
        JsonObject site = site(l.srv.site);
        String full = site.has("prefix") ? site.get("prefix").getAsString() + user : user;
        synchronized (users) {
            Set<String> taken = users.computeIfAbsent(l.srv.site, k -> new HashSet<>());
            for (JsonElement e : site.getAsJsonArray("taken")) taken.add(e.getAsString().toLowerCase());
            if (taken.contains(user.toLowerCase()) || taken.contains(full.toLowerCase())) throw new Refusal("taken");
            if (made(l.srv) >= l.srv.limit) throw new Refusal("full");
            taken.add(full.toLowerCase());
            madeToday.merge(l.srv.id + "@" + LocalDate.now(), 1, Integer::sum);
        }
        DateTimeFormatter format = DateTimeFormatter.ofPattern(site.get("dateFormat").getAsString(), Locale.ENGLISH);
        Account a = new Account();
        a.user = full;
        a.pass = pass;
        a.created = LocalDate.now().format(format);
        a.expires = LocalDate.now().plusDays(l.days).format(format);
        return a;
    }

    /** The reply of each site for a made account, in its own words and markup. */
    private static void created(Req r, Link l, Account a) throws Exception {
        Srv s = l.srv;
        String u = esc(a.user), p = esc(a.pass), ip = esc(s.ip), host = esc(s.host), html;
        switch (s.site) {
            case "brssh.com":
                html = "<div class=\"alert alert-success\"><b>Success!</b> Conta criada.<br>Username : " + u
                        + "<br>Password : " + p + "<br>Expired Account : " + a.expires + "</div>";
                break;
            case "cloudssh.us":
            case "goodssh.com":
                html = laravel(heading(s), "primary", "Account created", "<center>IP : " + ip + "<br>Username : " + u
                        + "<br>Password : " + p + "<br>Expire Date : " + a.expires + "</center>");
                break;
            case "servervpn.net":
                html = laravel(heading(s), "success", "Account created", "<center>Account successfully created<br>IP : " + ip
                        + "<br>Username : " + u + "<br>Password : " + p + "<br>Expire Date : " + a.expires + "</center>");
                break;
            case "fastssh.com":
                html = "<div class=\"alert alert-success\">Your Username " + u + " has been successfully created<br>"
                        + "Username SSH : " + u + "<br>Password SSH : " + p + "<br>Host IP Addr : " + ip
                        + "<br>Date Created : " + a.created + "<br>Date Expired : " + a.expires
                        + "<br>Account will be deleted after " + l.days + " days</div>";
                break;
            case "freevpn.us":
                html = s.type.startsWith("VPN")
                        ? "<div class=\"alert alert-success\"><ul><li>Username: " + u + "</li><li>Password: " + p
                        + "</li><li>Ip Address: " + ip + " (Host: " + host + ")</li><li>Exp: " + a.expires + "</li></ul></div>"
                        : "<div class=\"alert alert-success\"><ul><li>Username: " + u + "</li><li>Password: " + p
                        + "</li><li>Host: " + host + "</li><li>Date Created: " + a.created + "</li><li>Date Expired: "
                        + a.expires + "</li><li>Review our servers on our page</li></ul></div>";
                break;
            case "jetssh.com":
                html = "<div class=\"alert alert-success\">Your account has been successfully created.<br>Host IP : " + ip
                        + "<br>Username : " + u + "<br>Password : " + p + "<br>Created on : " + a.created
                        + "<br>Expired on " + a.expires + ". Tolong gunakan akun ini dengan bijak.</div>";
                break;
            case "mytunneling.com":
                html = "<div class=\"alert alert-success\">Your account has been successfully created<br>Username : " + u
                        + "<br>Password : " + p + "<br>Host IP Address : " + ip + "<br>Date Created : " + a.created
                        + "<br>Date Expired : " + a.expires + "<br>Account will expire on " + a.expires + " 23:59</div>";
                break;
            case "portssh.com":
                html = "<div class=\"alert alert-success\">Account successfully created<br>Server IP : " + ip
                        + "<br>Username : " + u + "<br>Password : " + p + "<br>Created Account on : " + a.created
                        + "<br>Your Account will expire on " + a.expires + ". Jangan Lupa untuk share PortSSH.com</div>";
                break;
            case "speedssh.com":
                html = "<div class=\"alert alert-success\">SSH account successfully created<br>Username : " + u
                        + "<br>Password : " + p + "<br>Host IP : " + ip + "<br>Created on : " + a.created
                        + "<br>Account will expire on " + a.expires + ". WAJIB baca Term of Service</div>";
                break;
            case "free-ssh.xyz":
                html = "<div class=\"alert alert-success\">Account Successfull Created<br>Username : " + u
                        + "<br>Password : " + p + "<br>Dropbear Port : 443<br>OpenSSH Port : 22<br>Host or IP : " + host
                        + "<br>IP Address : " + ip + "<br>Expired Date : " + a.expires + "</div>";
                break;
            case "sshudp.com":
                html = "<div class=\"alert alert-success\">Success! Account created<br>Username : " + u
                        + "<br>Password : " + p + "<br>Expired Account : " + a.expires + "</div>";
                break;
            default: // vpnjantit.com
                JsonObject o = s.json;
                html = "<div id=\"u17409\"><center><font><p>Congratulation! Your account has been created.<br>"
                        + "Server Host: " + host + " <a href=\"#\">Show IP</a><br>"
                        + (kind(l).equals("Softether") ? "Port: " + o.get("port").getAsString() + "<br>Hub: "
                        + esc(o.get("hub").getAsString()) + "<br>" : "")
                        + "Username: " + u + "<br>Password: " + p + "<br>Expiration Date: " + a.expires
                        + "</p></font></center></div>";
        }
        StandIn.send(r.ex, 200, "text/html", "<html><body>" + html + "</body></html>");
    }

    /** A Laravel site's reply: the panel with a message, and the account in a sweet-alert script. */
    private static String laravel(String heading, String panel, String message, String alert) {
        return "<div class=\"panel panel-" + panel + "\"><div class=\"panel-heading\">" + heading + "</div>"
                + "<div class=\"panel-body\"><p>" + esc(message) + "</p></div></div>"
                + "<script>$(function(){ $('[data-toggle=\"tooltip\"]').tooltip(); });</script>"
                + (alert == null ? "" : "<script>swal({title: \"Success\", text: \"" + alert.replace("\"", "\\\"")
                + "\", html: true, type: \"success\"});</script>");
    }

    /** The site's reply when it won't make the account, in its own markup. */
    private static void refuse(Req r, String site, String key) throws Exception {
        JsonObject messages = site(site.equals("createssh.com") ? "free-ssh.xyz" : site).getAsJsonObject("messages");
        String m = esc(messages.has(key) ? messages.get(key).getAsString() : messages.get("server").getAsString()), html;
        switch (site) {
            case "cloudssh.us":
            case "goodssh.com":
                html = laravel("Create Account", "primary", m, null);
                break;
            case "servervpn.net":
                html = "<div class=\"panel panel-danger\"><div class=\"panel-body\"><p>" + m + "</p></div></div>";
                break;
            case "vpnjantit.com":
                html = "<div id=\"u17409\"><center><font>Username <input name=\"user\"> Password <input name=\"pass\" "
                        + "type=\"password\"><br>" + m + "</font></center></div>";
                break;
            default:
                html = "<div class=\"alert alert-danger\">" + m + "</div>";
        }
        StandIn.send(r.ex, 200, "text/html", "<html><body>" + html + "</body></html>");
    }

    private static String heading(Srv s) {
        return s.site.equals("cloudssh.us") ? "SSH " + esc(s.title) : esc(s.title);
    }
}
