/*
 * STAND-IN, not the real pool back-end. A small HTTP server for development and tests only: it binds
 * 127.0.0.1 on the port that src/main/assets/config-staging.json names, keeps its state in memory,
 * seeds it from pool-seed.json beside it, and answers the data sources of that configuration
 * with answers computed from that state. Images and pages answer a plain
 * placeholder. Run: PoolServer.main (or PoolServer.start() from a test, then stop()).
 */
package com.rallato.pool.stub;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class PoolServer {

    private static final ObjectMapper JSON = new ObjectMapper()
            .setPropertyNamingStrategy(PropertyNamingStrategies.SNAKE_CASE)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private static final Pattern GROUP_NAME = Pattern.compile("[\\p{L}\\p{N} '._-]+");
    private static final int LEADERS = 10;

    // ---- state (the seed file's shape; fields without "public" are computed) ----

    public static class Seed {
        public int tokenTtlSeconds;
        public SeedPool pool;
        public List<Team> teams;
        public List<Category> categories;
        public List<Pooler> poolers;
        public List<Group> groups;
        public List<Invitation> invitations;
        public List<Injury> injuries;
        public List<Status> status;
    }

    public static class SeedPool {
        public int id;
        public String name;
        public String season;
        public int[] registrationDays;
        public List<Period> periods;
        public Map<String, String> imageUrls;
    }

    public static class Period {
        public int id;
        public int[] days;
        int number;
        Instant start;
        Instant end;
    }

    public static class Team {
        public int id;
        public String name;
        public String city;
    }

    public static class Category {
        public int id;
        public String title;
        public String type;
        public List<Performer> performers;
    }

    public static class Performer {
        public int id;
        public String firstName;
        public String lastName;
        public String position;
        public Integer team;
        public int[] points = new int[0];
        public int change;
        public Map<String, Integer> years = new LinkedHashMap<>();
    }

    public static class Pooler {
        public int id;
        public String accountId;
        public String firstName;
        public String lastName;
        public boolean isExpert;
        public List<Integer> roster = new ArrayList<>();
        public Integer exchangedPeriod;
    }

    public static class Group {
        public int id;
        public String name;
        public int admin;
        public boolean isPublic;
        public List<Integer> members = new ArrayList<>();
        public List<Message> messages = new ArrayList<>();
        public String avatarFilename;
    }

    public static class Message {
        public int id;
        public Integer pooler;
        public String content;
        public int minutes;
        Instant date;
    }

    public static class Invitation {
        public int id;
        public int group;
        public int pooler;
        public String origin;
        public String status = "pending";
        public boolean poolerRequested;
    }

    public static class Injury {
        public int performerId;
        public String type;
        public String comment;
        public int days;
    }

    public static class Status {
        public int id;
        public String message;
    }

    private record Token(String account, Instant expires) {}

    private record Raw(String type, byte[] bytes) {}

    private static class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Seed state;
    private final String base;
    private final HttpServer server;
    private final Map<Integer, Performer> performers = new HashMap<>();
    private final Map<Integer, Category> categoryOf = new HashMap<>();
    private final Map<Integer, Team> teams = new HashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, ObjectNode> devices = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final byte[] placeholder;
    private int nextId = 1000;
    private String[] args;

    public PoolServer(Path seedFile, int port) throws IOException {
        state = JSON.readValue(seedFile.toFile(), Seed.class);
        base = "http://127.0.0.1:" + port;
        Instant today = LocalDate.now(ZoneOffset.UTC).atStartOfDay().toInstant(ZoneOffset.UTC);
        Instant now = Instant.now().truncatedTo(ChronoUnit.MILLIS);
        int number = 1;
        for (Period p : state.pool.periods) {
            p.number = number++;
            p.start = today.plus(p.days[0], ChronoUnit.DAYS);
            p.end = today.plus(p.days[1] + 1, ChronoUnit.DAYS).minusSeconds(1);
        }
        for (Team t : state.teams) teams.put(t.id, t);
        for (Category c : state.categories) {
            for (Performer f : c.performers) {
                performers.put(f.id, f);
                categoryOf.put(f.id, c);
            }
        }
        for (Pooler p : state.poolers) p.roster = inCategoryOrder(p.roster);
        for (Group g : state.groups) {
            for (Message m : g.messages) {
                m.id = nextId++;
                m.date = now.plus(m.minutes, ChronoUnit.MINUTES);
            }
        }
        for (Invitation i : state.invitations) i.id = nextId++;
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        placeholder = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the stand-in with the seed beside it, on the port the development configuration names. */
    public static PoolServer start() throws IOException {
        JsonNode config = JSON.readTree(projectFile("src/main/assets/config-staging.json").toFile());
        int port = URI.create(config.path("dataSources").get(0).path("url").asText()).getPort();
        PoolServer stub = new PoolServer(projectFile("stubs/pool-server/pool-seed.json"), port);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PoolServer stub = start();
        System.out.println("Pool back-end stand-in listening on " + stub.base);
    }

    private static Path projectFile(String relative) {
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            if (Files.exists(dir.resolve(relative))) return dir.resolve(relative);
        }
        throw new IllegalStateException("Not found from the working directory: " + relative);
    }

    // ---- HTTP ----

    private class Req {
        final String method;
        final String path;
        final String auth;
        final byte[] body;
        final Map<String, String> query = new HashMap<>();

        Req(HttpExchange x) throws IOException {
            method = x.getRequestMethod();
            path = x.getRequestURI().getPath();
            auth = x.getRequestHeaders().getFirst("Authorization");
            body = x.getRequestBody().readAllBytes();
            String raw = x.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
        }

        JsonNode json() {
            try {
                return JSON.readTree(body);
            } catch (IOException e) {
                throw new HttpError(400, "body is not JSON");
            }
        }

        int number(String key, int fallback) {
            String v = query.get(key);
            return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
        }
    }

    private synchronized void handle(HttpExchange x) throws IOException {
        int status = 200;
        Object answer;
        Req r = new Req(x);
        try {
            answer = route(r);
        } catch (HttpError e) {
            status = e.status;
            answer = JSON.createObjectNode().put("error", e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            answer = JSON.createObjectNode().put("error", String.valueOf(e.getMessage()));
        }
        System.out.println("pool stand-in: " + r.method + " " + x.getRequestURI() + " -> " + (answer == null ? 204 : status));
        if (answer == null) {
            x.sendResponseHeaders(204, -1);
            x.close();
            return;
        }
        Raw raw = answer instanceof Raw ? (Raw) answer
                : new Raw("application/json;charset=UTF-8", JSON.writeValueAsBytes(answer));
        x.getResponseHeaders().set("Content-Type", raw.type());
        x.sendResponseHeaders(status, raw.bytes().length);
        x.getResponseBody().write(raw.bytes());
        x.close();
    }

    private boolean is(Req r, String verb, String regex) {
        Matcher m = Pattern.compile(regex).matcher(r.path);
        if (!r.method.equals(verb) || !m.matches()) return false;
        args = new String[m.groupCount()];
        for (int i = 0; i < args.length; i++) args[i] = m.group(i + 1);
        return true;
    }

    private int arg(int i) {
        return Integer.parseInt(args[i]);
    }

    private Object route(Req r) {
        if (r.method.equals("GET") && r.path.startsWith("/images/")) return image(r.path);
        if (r.method.equals("GET") && r.path.startsWith("/pages/")) {
            return new Raw("text/html;charset=UTF-8", "<html><body><p>Stand-in page</p></body></html>".getBytes(StandardCharsets.UTF_8));
        }
        if (is(r, "POST", "/oauth/token")) return tokens(r.json());
        if (is(r, "GET", "/pools")) return JSON.createArrayNode().add(poolJson());
        if (is(r, "GET", "/injuries")) return injuries();
        if (is(r, "GET", "/status")) return statuses();
        if (is(r, "GET", "/poolers")) return poolersOfAccount(r);
        if (is(r, "POST", "/poolers")) return createPooler(r);
        if (is(r, "GET", "/poolers/search")) return searchPoolers(r);
        if (is(r, "GET", "/poolers/(\\d+)")) return poolerJson(pooler(arg(0)), standings(state.poolers));
        if (is(r, "PUT", "/poolers/(\\d+)/roster")) return updateRoster(r, arg(0));
        if (is(r, "GET", "/poolers/(\\d+)/groups")) return groupsOf(me(r, arg(0)));
        if (is(r, "GET", "/poolers/(\\d+)/groups/performers")) return selectedBy(groupMates(me(r, arg(0))));
        if (is(r, "GET", "/poolers/(\\d+)/invitations")) return invitationsFor(me(r, arg(0)));
        if (is(r, "GET", "/standings")) return standingAll(r);
        if (is(r, "GET", "/standings/experts")) return standingContainer(experts(), 0, Integer.MAX_VALUE);
        if (is(r, "GET", "/performers/selected-by/(leaders|experts)")) {
            List<Pooler> ranked = ranked(state.poolers);
            return selectedBy(args[0].equals("leaders") ? ranked.subList(0, Math.min(LEADERS, ranked.size())) : experts());
        }
        if (is(r, "GET", "/groups")) return findGroups(r);
        if (is(r, "POST", "/groups")) return createGroup(r);
        if (is(r, "GET", "/groups/(\\d+)")) return groupJson(group(arg(0)), me(r), true);
        if (is(r, "DELETE", "/groups/(\\d+)")) return deleteGroup(r, group(arg(0)));
        if (is(r, "GET", "/groups/(\\d+)/messages")) return messages(r, group(arg(0)));
        if (is(r, "POST", "/groups/(\\d+)/messages")) return addMessage(r, group(arg(0)));
        if (is(r, "GET", "/groups/(\\d+)/invitations")) return joinRequests(r, group(arg(0)));
        if (is(r, "DELETE", "/groups/(\\d+)/poolers/(\\d+)")) return removeMember(r, group(arg(0)), arg(1));
        if (is(r, "POST", "/groups/(\\d+)/image")) return uploadImage(r, group(arg(0)));
        if (is(r, "POST", "/invitations")) return invite(r, r.json());
        if (is(r, "PUT", "/invitations/(\\d+)")) return answerInvitation(r, arg(0), r.json());
        if (is(r, "POST", "/notifications/devices")) return registerDevice(r.json());
        throw new HttpError(404, "no such resource");
    }

    // ---- tokens ----

    private ObjectNode tokens(JsonNode body) {
        String account;
        if ("refresh_token".equals(body.path("grant_type").asText())) {
            account = refreshTokens.remove(body.path("refresh_token").asText());
            if (account == null) throw new HttpError(400, "invalid_grant");
            accessTokens.values().removeIf(t -> t.account().equals(account));
        } else {
            account = body.path("uid").asText();
            if (account.isEmpty() || body.path("timestamp").asText().isEmpty() || body.path("client_id").asText().isEmpty()) {
                throw new HttpError(400, "invalid_request");
            }
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, new Token(account, Instant.now().plusSeconds(state.tokenTtlSeconds)));
        refreshTokens.put(refresh, account);
        return JSON.createObjectNode().put("access_token", access).put("refresh_token", refresh)
                .put("token_type", "Bearer").put("expires_in", state.tokenTtlSeconds);
    }

    private String account(Req r) {
        Token token = r.auth == null ? null : accessTokens.get(r.auth.substring(r.auth.lastIndexOf(' ') + 1));
        if (token == null || token.expires().isBefore(Instant.now())) throw new HttpError(401, "invalid or expired token");
        return token.account();
    }

    private Pooler me(Req r) {
        String account = account(r);
        return state.poolers.stream().filter(p -> account.equals(p.accountId)).findFirst()
                .orElseThrow(() -> new HttpError(403, "no pooler for this account"));
    }

    private Pooler me(Req r, int poolerId) {
        Pooler me = me(r);
        if (me.id != poolerId) throw new HttpError(403, "not your pooler");
        return me;
    }

    // ---- pool, periods, points ----

    private static String date(Instant instant) {
        return instant.truncatedTo(ChronoUnit.MILLIS).toString();
    }

    private static Instant day(int days) {
        return LocalDate.now(ZoneOffset.UTC).plusDays(days).atStartOfDay().toInstant(ZoneOffset.UTC);
    }

    /** The last period started (the one running, or the last after the season); null before the season. */
    private Period current() {
        Period current = null;
        for (Period p : state.pool.periods) {
            if (!p.start.isAfter(Instant.now())) current = p;
        }
        return current;
    }

    private boolean seasonOver() {
        List<Period> periods = state.pool.periods;
        return Instant.now().isAfter(periods.get(periods.size() - 1).end);
    }

    private List<Period> started() {
        return state.pool.periods.stream().filter(p -> !p.start.isAfter(Instant.now())).collect(Collectors.toList());
    }

    private int points(Performer f, Period p) {
        return p != null && !p.start.isAfter(Instant.now()) && p.number <= f.points.length ? f.points[p.number - 1] : 0;
    }

    private int total(Performer f) {
        return started().stream().mapToInt(p -> points(f, p)).sum();
    }

    private int change(Performer f) {
        return current() == null ? 0 : f.change;
    }

    private ObjectNode pointsJson(int change, Integer period, int total, int[] periods) {
        ObjectNode n = JSON.createObjectNode().put("change", change).put("total", total);
        n.put("period", period);
        ArrayNode list = n.putArray("periods");
        List<Period> started = started();
        for (int i = 0; i < started.size(); i++) {
            list.addObject().put("id", started.get(i).id).put("points", periods[i]);
        }
        return n;
    }

    private int[] periodPoints(Performer f) {
        return started().stream().mapToInt(p -> points(f, p)).toArray();
    }

    private ObjectNode poolJson() {
        ObjectNode n = JSON.createObjectNode().put("id", state.pool.id).put("name", state.pool.name);
        n.putObject("registration").put("start_date", date(day(state.pool.registrationDays[0])))
                .put("end_date", date(day(state.pool.registrationDays[1])));
        ArrayNode periods = n.putArray("periods");
        for (Period p : state.pool.periods) {
            periods.addObject().put("id", p.id).put("number", p.number).put("start_date", date(p.start)).put("end_date", date(p.end));
        }
        ArrayNode categories = n.putArray("categories");
        int number = 1;
        for (Category c : state.categories) {
            ObjectNode cn = categories.addObject().put("id", c.id).put("number", number++).put("title", c.title).put("type", c.type);
            ArrayNode list = cn.putArray("performers");
            for (Performer f : c.performers) list.add(performerJson(f));
        }
        ObjectNode metadata = n.putObject("metadata").put("current_season_key", state.pool.season);
        ArrayNode images = metadata.putArray("image_urls");
        state.pool.imageUrls.forEach((type, url) -> images.addObject().put("type", type).put("url", base + url));
        return n;
    }

    private ObjectNode performerJson(Performer f) {
        Category c = categoryOf.get(f.id);
        Period current = current();
        long holders = state.poolers.stream().filter(p -> p.roster.contains(f.id)).count();
        long rostered = state.poolers.stream().filter(p -> !p.roster.isEmpty()).count();
        ObjectNode n = JSON.createObjectNode().put("type", c.type).put("id", f.id)
                .put("popularity", rostered == 0 ? 0f : (float) holders / rostered);
        if (current != null) {
            int mine = points(f, current);
            int best = c.performers.stream().mapToInt(o -> points(o, current)).max().orElse(0);
            int worst = c.performers.stream().mapToInt(o -> points(o, current)).min().orElse(0);
            if (best != worst && (mine == best || mine == worst)) n.put("distinction", mine == best ? "top" : "bottom");
        }
        ObjectNode points = pointsJson(change(f), current == null ? null : points(f, current), total(f), periodPoints(f));
        points.set("years", JSON.valueToTree(f.years));
        n.set("points", points);
        if ("team".equals(c.type)) {
            Team t = teams.get(f.id);
            return n.put("name", t.name).put("city", t.city);
        }
        n.put("first_name", f.firstName).put("last_name", f.lastName);
        n.putObject("position").put("name", f.position);
        Team t = teams.get(f.team);
        n.putObject("team").put("type", "team").put("id", t.id).put("name", t.name).put("city", t.city);
        return n.put("injured", state.injuries.stream().anyMatch(i -> i.performerId == f.id));
    }

    private ArrayNode injuries() {
        ArrayNode list = JSON.createArrayNode();
        for (Injury i : state.injuries) {
            list.addObject().put("performer_id", i.performerId).put("type", i.type)
                    .put("date", date(day(i.days))).put("comment", i.comment);
        }
        return list;
    }

    private ArrayNode statuses() {
        ArrayNode list = JSON.createArrayNode();
        for (Status s : state.status) list.addObject().put("id", s.id).put("message", s.message);
        return list;
    }

    // ---- poolers, rosters, standings ----

    private Pooler pooler(int id) {
        return state.poolers.stream().filter(p -> p.id == id).findFirst()
                .orElseThrow(() -> new HttpError(404, "no such pooler"));
    }

    private List<Integer> inCategoryOrder(List<Integer> roster) {
        List<Integer> ordered = new ArrayList<>();
        for (Category c : state.categories) {
            roster.stream().filter(id -> categoryOf.get(id) == c).findFirst().ifPresent(ordered::add);
        }
        return ordered;
    }

    private int poolerTotal(Pooler p) {
        return p.roster.stream().mapToInt(id -> total(performers.get(id))).sum();
    }

    private int poolerChange(Pooler p) {
        return p.roster.stream().mapToInt(id -> change(performers.get(id))).sum();
    }

    private boolean canTrade(Pooler p) {
        Period current = current();
        return !p.roster.isEmpty() && !seasonOver() && (current == null || !Integer.valueOf(current.id).equals(p.exchangedPeriod));
    }

    private List<Pooler> ranked(List<Pooler> poolers) {
        return poolers.stream().sorted(Comparator.comparingInt((Pooler p) -> -poolerTotal(p)).thenComparingInt(p -> p.id))
                .collect(Collectors.toList());
    }

    /** Rank by total points among the given poolers; rank_change against the ranking before the last day. */
    private Map<Integer, ObjectNode> standings(List<Pooler> poolers) {
        Map<Integer, ObjectNode> out = new HashMap<>();
        Period current = current();
        for (Pooler p : poolers) {
            int total = poolerTotal(p);
            int before = total - poolerChange(p);
            int rank = 1 + (int) poolers.stream().filter(o -> poolerTotal(o) > total).count();
            int rankBefore = 1 + (int) poolers.stream().filter(o -> poolerTotal(o) - poolerChange(o) > before).count();
            int period = p.roster.stream().mapToInt(id -> points(performers.get(id), current)).sum();
            out.put(p.id, JSON.createObjectNode().put("rank", rank).put("rank_change", rankBefore - rank)
                    .put("rank_total", poolers.size()).put("points_total", total)
                    .put("points_change", poolerChange(p)).put("points_period", period));
        }
        return out;
    }

    private ObjectNode poolerBrief(Pooler p) {
        return JSON.createObjectNode().put("id", p.id).put("first_name", p.firstName).put("last_name", p.lastName)
                .put("avatar_url", base + "/images/pooler/" + p.id + ".png").put("is_expert", p.isExpert);
    }

    private ObjectNode poolerJson(Pooler p, Map<Integer, ObjectNode> standings) {
        ObjectNode n = poolerBrief(p).put("can_trade", canTrade(p));
        n.set("standing", standings.get(p.id));
        if (p.roster.isEmpty()) {
            // No roster yet: the app reads a null roster and points matrix (RosterFragment, ScoreListView).
            n.putNull("roster");
            n.putNull("points_matrix");
            return n;
        }
        ArrayNode roster = n.putArray("roster");
        ArrayNode matrix = n.putArray("points_matrix");
        int[] sums = new int[started().size()];
        for (int id : p.roster) {
            Performer f = performers.get(id);
            roster.addObject().put("category_id", categoryOf.get(id).id).put("performer_id", id);
            int[] periods = periodPoints(f);
            for (int i = 0; i < sums.length; i++) sums[i] += periods[i];
            ObjectNode row = pointsJson(change(f), null, total(f), periods).put("category_id", categoryOf.get(id).id).put("performer_id", id);
            row.remove("period");
            matrix.add(row);
        }
        ObjectNode totals = pointsJson(poolerChange(p), null, poolerTotal(p), sums).put("category_id", 0).put("performer_id", 0);
        totals.remove("period");
        matrix.add(totals);
        return n;
    }

    private ArrayNode poolersOfAccount(Req r) {
        String account = account(r);
        if (!account.equals(r.query.get("account_id"))) throw new HttpError(403, "not your account");
        ArrayNode list = JSON.createArrayNode();
        Map<Integer, ObjectNode> standings = standings(state.poolers);
        state.poolers.stream().filter(p -> account.equals(p.accountId)).forEach(p -> list.add(poolerJson(p, standings)));
        return list;
    }

    private ObjectNode createPooler(Req r) {
        String account = account(r);
        JsonNode body = r.json();
        if (!account.equals(body.path("account_id").asText())) throw new HttpError(403, "not your account");
        if (state.poolers.stream().anyMatch(p -> account.equals(p.accountId))) throw new HttpError(409, "already registered");
        if (body.path("first_name").asText().isBlank() || body.path("last_name").asText().isBlank()) {
            throw new HttpError(422, "first and last names are required");
        }
        Pooler p = new Pooler();
        p.id = nextId++;
        p.accountId = account;
        p.firstName = body.path("first_name").asText().trim();
        p.lastName = body.path("last_name").asText().trim();
        state.poolers.add(p);
        return poolerJson(p, standings(state.poolers));
    }

    private ObjectNode updateRoster(Req r, int poolerId) {
        Pooler p = me(r, poolerId);
        Map<Integer, Integer> byCategory = new HashMap<>();
        for (JsonNode e : r.json().path("roster")) {
            Category c = categoryOf.get(e.path("performer_id").asInt());
            if (c == null || c.id != e.path("category_id").asInt() || byCategory.put(c.id, e.path("performer_id").asInt()) != null) {
                throw new HttpError(422, "one performer of each category is required");
            }
        }
        if (byCategory.size() != state.categories.size()) throw new HttpError(422, "one performer of each category is required");
        List<Integer> roster = inCategoryOrder(new ArrayList<>(byCategory.values()));
        if (seasonOver()) throw new HttpError(409, "the season is over");
        if (!p.roster.isEmpty()) {
            if (!canTrade(p)) throw new HttpError(409, "no exchange left in this period");
            long changed = roster.stream().filter(id -> !p.roster.contains(id)).count();
            if (changed != 1) throw new HttpError(422, "an exchange replaces exactly one performer");
            Period current = current();
            if (current != null) p.exchangedPeriod = current.id;
        }
        p.roster = roster;
        ObjectNode n = JSON.createObjectNode();
        n.set("roster", poolerJson(p, Map.of()).get("roster"));
        return n;
    }

    private ObjectNode standingContainer(List<Pooler> poolers, int offset, int limit) {
        Map<Integer, ObjectNode> standings = standings(state.poolers);
        List<Pooler> ranked = ranked(poolers);
        ObjectNode n = JSON.createObjectNode().put("total_items", ranked.size());
        ArrayNode data = n.putArray("data");
        ranked.stream().skip(Math.max(0, offset)).limit(Math.max(0, limit)).forEach(p -> data.add(poolerJson(p, standings)));
        return n;
    }

    private ObjectNode standingAll(Req r) {
        return standingContainer(state.poolers, r.number("offset", 0), r.number("limit", 50));
    }

    private List<Pooler> experts() {
        return state.poolers.stream().filter(p -> p.isExpert).collect(Collectors.toList());
    }

    private ObjectNode searchPoolers(Req r) {
        String text = r.query.getOrDefault("q", "").trim().toLowerCase();
        if (text.length() < 3) throw new HttpError(422, "at least 3 characters");
        List<Pooler> found = ranked(state.poolers).stream()
                .filter(p -> (p.firstName + " " + p.lastName).toLowerCase().contains(text)).collect(Collectors.toList());
        Map<Integer, ObjectNode> standings = standings(state.poolers);
        ObjectNode n = JSON.createObjectNode().put("total_items", found.size());
        ArrayNode list = n.putArray("poolers");
        found.stream().skip(r.number("offset", 0)).limit(r.number("limit", 100)).forEach(p -> list.add(poolerJson(p, standings)));
        return n;
    }

    /** For each performer, the given poolers who have it in their roster. */
    private ArrayNode selectedBy(List<Pooler> poolers) {
        Map<Integer, ObjectNode> standings = standings(state.poolers);
        ArrayNode list = JSON.createArrayNode();
        for (Category c : state.categories) {
            for (Performer f : c.performers) {
                List<Pooler> holders = poolers.stream().filter(p -> p.roster.contains(f.id)).collect(Collectors.toList());
                if (holders.isEmpty()) continue;
                ArrayNode who = list.addObject().put("performer_id", f.id).putArray("poolers");
                holders.forEach(p -> who.add(poolerJson(p, standings)));
            }
        }
        return list;
    }

    // ---- groups, invitations, chat ----

    private Group group(int id) {
        return state.groups.stream().filter(g -> g.id == id).findFirst()
                .orElseThrow(() -> new HttpError(404, "no such group"));
    }

    private List<Pooler> members(Group g) {
        return g.members.stream().map(this::pooler).collect(Collectors.toList());
    }

    private List<Pooler> groupMates(Pooler me) {
        Set<Integer> ids = new LinkedHashSet<>();
        state.groups.stream().filter(g -> g.members.contains(me.id)).forEach(g -> ids.addAll(g.members));
        ids.remove(me.id);
        return ids.stream().map(this::pooler).collect(Collectors.toList());
    }

    private ObjectNode messageJson(Message m) {
        ObjectNode n = JSON.createObjectNode().put("id", m.id).put("content", m.content).put("creation_date", date(m.date));
        n.set("pooler", m.pooler == null ? null : poolerBrief(pooler(m.pooler)));
        return n;
    }

    /** Messages and the viewer's rank in the group go to members only; members with their group standing on request. */
    private ObjectNode groupJson(Group g, Pooler viewer, boolean withMembers) {
        ObjectNode n = JSON.createObjectNode().put("id", g.id).put("name", g.name)
                .put("avatar_filename", g.avatarFilename).put("is_public", g.isPublic);
        n.set("admin", poolerBrief(pooler(g.admin)));
        Map<Integer, ObjectNode> standings = standings(members(g));
        if (viewer != null && g.members.contains(viewer.id)) {
            n.set("standing", standings.get(viewer.id));
            ArrayNode messages = n.putArray("messages");
            g.messages.forEach(m -> messages.add(messageJson(m)));
        }
        if (withMembers) {
            ArrayNode list = n.putArray("poolers");
            ranked(members(g)).forEach(p -> list.add(poolerJson(p, standings)));
        }
        return n;
    }

    private ArrayNode groupsOf(Pooler me) {
        ArrayNode list = JSON.createArrayNode();
        state.groups.stream().filter(g -> g.members.contains(me.id)).forEach(g -> list.add(groupJson(g, me, false)));
        return list;
    }

    private ObjectNode findGroups(Req r) {
        String text = r.query.getOrDefault("q", "").trim().toLowerCase();
        if (text.length() < 3) throw new HttpError(422, "at least 3 characters");
        List<Group> found = state.groups.stream().filter(g -> g.name.toLowerCase().contains(text)).collect(Collectors.toList());
        ObjectNode n = JSON.createObjectNode().put("total_items", found.size());
        ArrayNode list = n.putArray("groups");
        found.stream().skip(r.number("offset", 0)).limit(r.number("limit", 100)).forEach(g -> list.add(groupJson(g, null, false)));
        return n;
    }

    private ObjectNode createGroup(Req r) {
        JsonNode body = r.json();
        Pooler me = me(r, body.path("admin_id").asInt());
        String name = body.path("name").asText().trim();
        if (name.length() < 3 || !GROUP_NAME.matcher(name).matches()) throw new HttpError(422, "invalid group name");
        if (state.groups.stream().anyMatch(g -> g.name.equalsIgnoreCase(name))) throw new HttpError(409, "group name taken");
        Group g = new Group();
        g.id = nextId++;
        g.name = name;
        g.admin = me.id;
        g.isPublic = body.path("is_public").asBoolean();
        g.members.add(me.id);
        state.groups.add(g);
        return groupJson(g, me, true);
    }

    private Object deleteGroup(Req r, Group g) {
        if (me(r).id != g.admin) throw new HttpError(403, "only the admin deletes a group");
        state.groups.remove(g);
        state.invitations.removeIf(i -> i.group == g.id);
        return null;
    }

    private Object removeMember(Req r, Group g, int poolerId) {
        Pooler me = me(r);
        if (me.id != g.admin && me.id != poolerId) throw new HttpError(403, "only the admin removes a member");
        if (!g.members.contains(poolerId)) throw new HttpError(404, "not a member");
        if (poolerId == g.admin) throw new HttpError(422, "the admin deletes the group instead");
        g.members.remove(Integer.valueOf(poolerId));
        return null;
    }

    private ObjectNode uploadImage(Req r, Group g) {
        Pooler me = me(r);
        if (me.id != g.admin) throw new HttpError(403, "only the admin changes the picture");
        if (r.body.length == 0) throw new HttpError(422, "empty image");
        g.avatarFilename = "group-" + g.id + "-" + nextId++ + ".jpg";
        uploads.put(g.avatarFilename, r.body);
        return groupJson(g, me, true);
    }

    private Raw image(String path) {
        byte[] uploaded = uploads.get(path.substring(path.lastIndexOf('/') + 1));
        return uploaded != null ? new Raw("image/jpeg", uploaded) : new Raw("image/png", placeholder);
    }

    private Pooler member(Req r, Group g) {
        Pooler me = me(r);
        if (!g.members.contains(me.id)) throw new HttpError(403, "not a member of this group");
        return me;
    }

    /** Oldest first; skip counts from the oldest. */
    private ObjectNode messages(Req r, Group g) {
        member(r, g);
        ObjectNode n = JSON.createObjectNode().put("total_items", g.messages.size());
        ArrayNode list = n.putArray("messages");
        g.messages.stream().skip(Math.max(0, r.number("skip", 0))).limit(Math.max(0, r.number("count", 10)))
                .forEach(m -> list.add(messageJson(m)));
        return n;
    }

    private ObjectNode addMessage(Req r, Group g) {
        Pooler me = member(r, g);
        JsonNode body = r.json();
        if (body.path("pooler_id").asInt() != me.id) throw new HttpError(403, "not your pooler");
        if (body.path("content").asText().isBlank()) throw new HttpError(422, "empty message");
        Message m = new Message();
        m.id = nextId++;
        m.pooler = me.id;
        m.content = body.path("content").asText();
        m.date = Instant.now();
        g.messages.add(m);
        return messageJson(m);
    }

    private ObjectNode invitationJson(Invitation i) {
        ObjectNode n = JSON.createObjectNode().put("id", i.id).put("origin", i.origin).put("status", i.status)
                .put("pooler_requested", i.poolerRequested);
        n.set("group", groupJson(group(i.group), null, false));
        n.set("pooler", poolerBrief(pooler(i.pooler)));
        return n;
    }

    private ArrayNode invitationsFor(Pooler me) {
        ArrayNode list = JSON.createArrayNode();
        state.invitations.stream().filter(i -> i.pooler == me.id && i.origin.equals("admin") && i.status.equals("pending"))
                .forEach(i -> list.add(invitationJson(i)));
        return list;
    }

    /** Pending join requests of a group, for its admin (others see none). */
    private ArrayNode joinRequests(Req r, Group g) {
        ArrayNode list = JSON.createArrayNode();
        if (me(r).id != g.admin) return list;
        state.invitations.stream().filter(i -> i.group == g.id && i.origin.equals("pooler") && i.status.equals("pending"))
                .forEach(i -> list.add(invitationJson(i)));
        return list;
    }

    /** origin pooler: I ask to join (pooler_requested: the admin answers; else I join at once); origin admin: the admin invites. */
    private ObjectNode invite(Req r, JsonNode body) {
        Pooler me = me(r);
        Group g = group(body.path("group_id").asInt());
        Pooler target = pooler(body.path("pooler_id").asInt());
        String origin = body.path("origin").asText();
        if (origin.equals("pooler") ? me.id != target.id : !origin.equals("admin") || me.id != g.admin) {
            throw new HttpError(403, "not allowed to send this invitation");
        }
        if (g.members.contains(target.id) || state.invitations.stream()
                .anyMatch(i -> i.group == g.id && i.pooler == target.id && i.status.equals("pending"))) {
            throw new HttpError(409, "already a member or invited");
        }
        Invitation i = new Invitation();
        i.id = nextId++;
        i.group = g.id;
        i.pooler = target.id;
        i.origin = origin;
        i.poolerRequested = body.path("pooler_requested").asBoolean();
        if (origin.equals("pooler") && !i.poolerRequested) {
            i.status = "accepted";
            g.members.add(target.id);
        }
        state.invitations.add(i);
        return invitationJson(i);
    }

    private ObjectNode answerInvitation(Req r, int id, JsonNode body) {
        Invitation i = state.invitations.stream().filter(o -> o.id == id).findFirst()
                .orElseThrow(() -> new HttpError(404, "no such invitation"));
        Group g = group(i.group);
        int answerer = i.origin.equals("pooler") ? g.admin : i.pooler;
        if (me(r).id != answerer) throw new HttpError(403, "not yours to answer");
        if (!i.status.equals("pending")) throw new HttpError(409, "already answered");
        String status = body.path("status").asText();
        if (!status.equals("accepted") && !status.equals("rejected")) throw new HttpError(422, "accepted or rejected");
        i.status = status;
        if (status.equals("accepted") && !g.members.contains(i.pooler)) g.members.add(i.pooler);
        return invitationJson(i);
    }

    // ---- push notifications ----

    /** A known device_id (the id this answer gave before) or token updates that registration; else a new one. */
    private ObjectNode registerDevice(JsonNode body) {
        String token = body.path("token").asText();
        if (token.isEmpty()) throw new HttpError(422, "token required");
        ObjectNode device = devices.values().stream().filter(d -> d.path("id").asInt() == body.path("device_id").asInt()
                || d.path("token").asText().equals(token)).findFirst().orElse(null);
        if (device == null) {
            device = JSON.createObjectNode().put("id", nextId++).put("pushPeriodStart", true).put("pushPeriodEnd", true)
                    .put("pushJoinRequests", true).put("pushInjury", true);
        }
        devices.put(device.put("token", token).put("account_id", body.path("account_id").asText()).path("id").asText(), device);
        return device;
    }
}
