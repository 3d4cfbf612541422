// Stand-in for the app's REST server (the far side of rest/apis/*), which cannot be had: a small HTTP server on this
// machine with its state in memory. Accounts, tokens, push tokens, jobs and uploaded pages live while it runs; offices,
// profiles and papers come from stubs/backend/offices.json. It answers {"body": ...} on success and {"error": "..."}
// otherwise, and wants "Authorization: Bearer <token>" on every call but sign-up and the logins. Card charges are
// refused as unpaid unless a test's own call sets Backend.setChargesPaid(true); a paid charge sends the app the push
// message job.payment.done through the push service (the Firebase stand-in), as the server does.
package backend;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {
    public static final int DEFAULT_PORT = 8765;
    private static volatile boolean chargesPaid;

    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
    private final Random random = new Random();
    private final HttpServer server;
    private final JsonArray offices;
    private final Map<String, Client> clients = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, Job> jobs = new HashMap<>();

    /** A test's own call: whether card charges are paid (false by default: the charge answers unpaid). */
    public static void setChargesPaid(boolean paid) {
        chargesPaid = paid;
    }

    /** A test's own call: the client's tokens expire; its refresh tokens stay valid until used. */
    public synchronized void expireTokens(String uuid) {
        tokens.values().removeIf(uuid::equals);
    }

    /** Starts a server on the loopback address; port 0 takes a free port. */
    public static Backend start(int port) throws IOException {
        return new Backend(port, new File(System.getProperty("teamprinter.backend.data", "stubs/backend/offices.json")));
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Backend stand-in at " + backend.url());
    }

    private Backend(int port, File data) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(data.toPath()), StandardCharsets.UTF_8)) {
            offices = JsonParser.parseReader(reader).getAsJsonArray();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** The base URL the app's BuildConfig.apiUrl() takes, e.g. http://localhost:8765/ */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The bytes of an uploaded page, or null. */
    public synchronized byte[] page(String juid, int index) {
        Job job = jobs.get(juid);
        return job == null ? null : job.pages.get(index);
    }

    /** Whether a client has this push token registered (notifications/client). */
    public synchronized boolean hasPushToken(String token) {
        for (Client c : clients.values()) if (c.pushTokens.contains(token)) return true;
        return false;
    }

    static final class Client {
        String uuid = UUID.randomUUID().toString();
        String email = "";
        String username = "";
        String facebookId = "";
        String gmailId = "";
        Date timeCreated = new Date();
        Date timeUpdated = timeCreated;
        transient String password;
        transient final Set<String> pushTokens = new LinkedHashSet<>();
    }

    static final class Job {
        String juid = UUID.randomUUID().toString();
        int copies;
        int amount;
        Date timeCreated = new Date();
        Date timeUpdated = timeCreated;
        String status = "created";
        String name;
        String puid;
        String ouid;
        String profileName;
        String officeName;
        float fixedPrice;
        String accessCode;
        transient String owner;
        transient final Map<Integer, byte[]> pages = new TreeMap<>();
    }

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        JsonObject answer = new JsonObject();
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Object body;
            synchronized (this) {
                body = route(exchange.getRequestMethod() + " " + path, exchange);
            }
            answer.add("body", gson.toJsonTree(body));
        } catch (Fail f) {
            code = f.code;
            answer.addProperty("error", f.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            answer.addProperty("error", "Bad request: " + e);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(String route, HttpExchange exchange) throws IOException {
        byte[] in = readAll(exchange.getRequestBody());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Matcher m;
        if (route.equals("POST clients")) return signUp(json(in));
        if (route.equals("POST oauth/login")) return login(json(in));
        if (route.equals("POST clients/anonymous")) return signin(add(new Client()));
        if (route.equals("POST oauth/refresh")) return refresh(json(in));
        if (route.equals("POST fb/login")) return socialLogin(json(in), true);
        if (route.equals("POST gm/login")) return socialLogin(json(in), false);

        Client client = auth(exchange.getRequestHeaders().getFirst("Authorization"));
        if (route.equals("GET clients/me")) return client;
        if (route.equals("POST notifications/client")) {
            String token = string(json(in), "pushToken");
            if (token != null) client.pushTokens.add(token);
            return "registered";
        }
        if (route.equals("DELETE notifications/client")) {
            client.pushTokens.remove(string(json(in), "pushToken"));
            return "deleted";
        }
        if (route.equals("GET clients/search")) return search(query);
        if ((m = match("GET clients/offices/([^/]+)", route)) != null) return office(m.group(1));
        if ((m = match("GET clients/offices/([^/]+)/profiles/([^/]+)", route)) != null) return profile(m.group(1), m.group(2));
        if ((m = match("GET clients/offices/([^/]+)/profiles/([^/]+)/cost", route)) != null) {
            return cost(office(m.group(1)), profile(m.group(1), m.group(2)), Integer.parseInt(need(query, "amount")));
        }
        if (route.equals("GET clients/jobs")) return listJobs(client, query);
        if ((m = match("POST clients/jobs/uploads/([^/]+)/(\\d+)", route)) != null) {
            return upload(job(client, m.group(1)), Integer.parseInt(m.group(2)), exchange, in);
        }
        if ((m = match("POST clients/jobs/([^/]+)/([^/]+)", route)) != null) return createJob(client, m.group(1), m.group(2), json(in));
        if ((m = match("PUT clients/jobs/([^/]+)/uploaded", route)) != null) {
            Job job = job(client, m.group(1));
            if (job.pages.isEmpty()) throw new Fail(400, "No pages uploaded");
            return setStatus(job, "uploaded");
        }
        if ((m = match("DELETE clients/jobs/([^/]+)", route)) != null) return setStatus(job(client, m.group(1)), "canceled");
        if (route.equals("POST cb/stripe/ephemeral")) return ephemeralKey(client, json(in));
        if (route.equals("POST cb/stripe/charge")) return charge(client, json(in));
        throw new Fail(404, "Not found: " + route);
    }

    // Accounts and tokens

    private Object signUp(JsonObject request) {
        String email = string(request, "email");
        String password = string(request, "password");
        if (email == null || !email.contains("@")) throw new Fail(400, "A valid e-mail is required");
        if (password == null || password.isEmpty()) throw new Fail(400, "A password is required");
        if (byEmail(email) != null) throw new Fail(409, "This e-mail is already registered");
        Client client = new Client();
        client.email = email;
        client.username = orEmpty(string(request, "username"));
        client.password = password;
        return add(client).uuid;
    }

    private Object login(JsonObject request) {
        Client client = byEmail(string(request, "email"));
        if (client == null || client.password == null || !client.password.equals(string(request, "password"))) {
            throw new Fail(401, "Wrong e-mail or password");
        }
        return signin(client);
    }

    private Object refresh(JsonObject request) {
        String uuid = refreshTokens.remove(orEmpty(string(request, "refresh")));
        if (uuid == null) throw new Fail(401, "Unknown refresh token");
        return signin(clients.get(uuid));
    }

    /** Facebook (id, token, email, username) or Google (id = e-mail or account id, token = id token). */
    private Object socialLogin(JsonObject request, boolean facebook) {
        String id = string(request, "id");
        if (orEmpty(string(request, "token")).isEmpty() || orEmpty(id).isEmpty()) throw new Fail(401, "Sign-in token refused");
        String email = facebook ? string(request, "email") : id.contains("@") ? id : null;
        Client client = null;
        for (Client c : clients.values()) if (id.equals(facebook ? c.facebookId : c.gmailId)) client = c;
        if (client == null) client = byEmail(email);
        if (client == null) {
            client = add(new Client());
            client.email = orEmpty(email);
            client.username = orEmpty(string(request, "username"));
        }
        if (facebook) client.facebookId = id;
        else client.gmailId = id;
        client.timeUpdated = new Date();
        return signin(client);
    }

    private Client add(Client client) {
        clients.put(client.uuid, client);
        return client;
    }

    private Client byEmail(String email) {
        if (email == null || email.isEmpty()) return null;
        for (Client c : clients.values()) if (email.equalsIgnoreCase(c.email)) return c;
        return null;
    }

    private JsonObject signin(Client client) {
        String token = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        tokens.put(token, client.uuid);
        refreshTokens.put(refresh, client.uuid);
        JsonObject signin = new JsonObject();
        signin.addProperty("uuid", client.uuid);
        signin.addProperty("token", token);
        signin.addProperty("refresh", refresh);
        signin.add("expires", gson.toJsonTree(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)));
        return signin;
    }

    private Client auth(String header) {
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : "";
        String uuid = tokens.get(token);
        if (uuid == null) throw new Fail(401, "Not signed in");
        return clients.get(uuid);
    }

    // Offices, profiles, cost

    private List<JsonObject> search(Map<String, String> query) {
        double lat = Double.parseDouble(need(query, "lat"));
        double lon = Double.parseDouble(need(query, "lon"));
        double radius = Double.parseDouble(need(query, "r"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : offices) {
            JsonObject office = element.getAsJsonObject();
            double d = distance(lat, lon, office.get("latitude").getAsDouble(), office.get("longitude").getAsDouble());
            if (d <= radius) {
                JsonObject copy = office.deepCopy();
                copy.addProperty("distance", (int) Math.round(d));
                found.add(copy);
            }
        }
        found.sort((a, b) -> a.get("distance").getAsInt() - b.get("distance").getAsInt());
        return found;
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private JsonObject office(String ouid) {
        for (JsonElement element : offices) {
            if (ouid.equals(string(element.getAsJsonObject(), "ouid"))) return element.getAsJsonObject();
        }
        throw new Fail(404, "Office not found");
    }

    private JsonObject profile(String ouid, String puid) {
        JsonArray profiles = office(ouid).getAsJsonArray("profiles");
        if (profiles != null) {
            for (JsonElement element : profiles) {
                if (puid.equals(string(element.getAsJsonObject(), "puid"))) return element.getAsJsonObject();
            }
        }
        throw new Fail(404, "Profile not found");
    }

    private JsonObject cost(JsonObject office, JsonObject profile, int amount) {
        if (amount < 1) throw new Fail(400, "amount must be at least 1");
        JsonObject cost = new JsonObject();
        cost.addProperty("cost", Math.round(profile.get("price").getAsDouble() * amount * 100) / 100f);
        cost.addProperty("currency", string(office, "currency"));
        return cost;
    }

    // Jobs

    private JsonObject createJob(Client client, String ouid, String puid, JsonObject request) {
        JsonObject office = office(ouid);
        JsonObject profile = profile(ouid, puid);
        JsonObject settings = request.has("settings") ? request.getAsJsonObject("settings") : new JsonObject();
        Job job = new Job();
        job.owner = client.uuid;
        job.ouid = ouid;
        job.puid = puid;
        job.name = orEmpty(string(request, "name"));
        job.amount = request.has("amount") ? request.get("amount").getAsInt() : 0;
        job.copies = settings.has("copies") ? settings.get("copies").getAsInt() : 1;
        if (job.amount < 1 || job.copies < 1) throw new Fail(400, "amount and copies must be at least 1");
        job.profileName = string(profile, "name");
        job.officeName = string(office, "name");
        job.fixedPrice = cost(office, profile, job.amount * job.copies).get("cost").getAsFloat();
        job.accessCode = String.format("%06d", random.nextInt(1000000));
        jobs.put(job.juid, job);
        JsonObject created = new JsonObject();
        created.addProperty("juid", job.juid);
        created.addProperty("accessCode", job.accessCode);
        return created;
    }

    private Job job(Client client, String juid) {
        Job job = jobs.get(juid);
        if (job == null || !job.owner.equals(client.uuid)) throw new Fail(404, "Job not found");
        return job;
    }

    private String setStatus(Job job, String status) {
        job.status = status;
        job.timeUpdated = new Date();
        return status;
    }

    private List<Job> listJobs(Client client, Map<String, String> query) {
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 100;
        List<Job> own = new ArrayList<>();
        for (Job job : jobs.values()) if (job.owner.equals(client.uuid)) own.add(job);
        own.sort((a, b) -> b.timeCreated.compareTo(a.timeCreated));
        return own.subList(Math.min(offset, own.size()), Math.min(offset + limit, own.size()));
    }

    /** Keeps the multipart part named "page" as page {@code index} of the job. */
    private JsonObject upload(Job job, int index, HttpExchange exchange, byte[] in) {
        if (job.status.equals("canceled")) throw new Fail(409, "The job is canceled");
        String type = orEmpty(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!type.startsWith("multipart/") || !boundary.find()) throw new Fail(400, "A multipart body is required");
        // ISO-8859-1 maps each byte to one char and back, so the page bytes survive the split
        String body = new String(in, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(boundary.group(1)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"page\"")) continue;
            String data = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            job.pages.put(index, data.getBytes(StandardCharsets.ISO_8859_1));
            job.timeUpdated = new Date();
            JsonObject uploaded = new JsonObject();
            uploaded.addProperty("url", url() + "clients/jobs/uploads/" + job.juid + "/" + index);
            uploaded.addProperty("pguid", job.juid + "-" + index);
            return uploaded;
        }
        throw new Fail(400, "No part named page");
    }

    // Card payment

    private JsonObject ephemeralKey(Client client, JsonObject request) {
        if (orEmpty(string(request, "apiKey")).isEmpty()) throw new Fail(400, "apiKey (the API version) is required");
        JsonObject customer = new JsonObject();
        customer.addProperty("id", "cus_" + client.uuid.replace("-", "").substring(0, 14));
        customer.addProperty("type", "customer");
        JsonArray associated = new JsonArray();
        associated.add(customer);
        JsonObject key = new JsonObject();
        key.addProperty("id", "ephkey_" + UUID.randomUUID().toString().replace("-", ""));
        key.add("associated_objects", associated);
        key.addProperty("secret", "ek_test_" + UUID.randomUUID().toString().replace("-", ""));
        return key;
    }

    private String charge(Client client, JsonObject request) {
        Job job = job(client, orEmpty(string(request, "juid")));
        if (orEmpty(string(request, "source")).isEmpty()) throw new Fail(400, "A payment source is required");
        if (!chargesPaid) throw new Fail(402, "Payment declined: the card was not charged");
        FirebaseMessagingService.deliver(new RemoteMessage.Builder("/topics/job.payment.done")
                .addData("event", "job.payment.done").addData("juid", job.juid).build());
        return "paid";
    }

    // Helpers

    private static Matcher match(String pattern, String route) {
        Matcher m = Pattern.compile(pattern).matcher(route);
        return m.matches() ? m : null;
    }

    private static JsonObject json(byte[] in) {
        if (in.length == 0) return new JsonObject();
        JsonElement element = JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
        if (!element.isJsonObject()) throw new Fail(400, "A JSON object is required");
        return element.getAsJsonObject();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static String need(Map<String, String> query, String key) {
        String value = query.get(key);
        if (value == null) throw new Fail(400, "Missing query parameter " + key);
        return value;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
