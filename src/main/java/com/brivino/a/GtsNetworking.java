/*
 * Defines every custom network payload of the GTS market. Each payload is a record that carries
 * its own versioned ID and a CODEC pairing a private writer with a private reader over class_9129.
 * The server sends the page payloads (market, party, mine, recent, detail and item pages), OpenGts
 * and ActionResult, and the client sends requests, buys, sells, relists, retrieves and
 * withdrawals. Pokémon and item listings go through the shared helpers writeListing/readListing
 * and writeItemListing/readItemListing, so every page encodes its entries the same way. Each
 * reader must consume fields in exactly the order and with the same string bounds its writer used,
 * and registerPayloads must run before any of these payloads is sent.
 */
package com.brivino.a;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Wire payloads and their compact codecs. */
public final class GtsNetworking {

    /** Suffix of every payload id, so peers on another schema don't match. */
    public static final int PROTOCOL_VERSION = 13;

    /**
     * The private constructor keeps the holder from being instantiated; everything useful here is
     * a static constant, a static helper or a nested record.
     */
    private GtsNetworking() {}

    public static final int MODE_3 = 3;

    /**
     * Builds the namespaced ID for a payload by appending the protocol suffix to the path. For
     * example, "open_gts" becomes path "open_gts_v13" under namespace "gts". Bumping
     * PROTOCOL_VERSION renames every payload at once, so peers built with different versions never
     * match each other's IDs.
     */
    private static class_2960 id(String path) {
        return class_2960.method_60655("gts", path + "_v" + PROTOCOL_VERSION);
    }

    public static  final int KIND_0 = 0;
    public static  final int KIND_1 = 1;
    public static  final int KIND_2 = 2,KIND_3 = 3,KIND_4 = 4,KIND_5 = 5;
    public static  final int SORT_0 = 0,SORT_1 = 1,SORT_2 = 2,SORT_3 = 3;

    /**
     * 20 * 60 * 5 = 6000 ticks, which is five minutes at the game's 20 ticks per second.
     */
    public static final int TIMEOUT_TICKS = 20 * 60 * 5;

    // ============ shared Pokémon entry ============

    /** A Pokémon listing as sent to the client. */
    public record Listing(String id, String seller, int price, long expiresAt,
                          String species, String form, boolean shiny, boolean alpha, boolean neutered, int level,
                          String gender, String nature, String ability, List<Integer> ivs,
                          String heldItem, String ball, List<String> moves, List<Integer> evs,
                          float size, String tera, String buyer, boolean relisted, String aspects) {

        /**
         * Convenience constructor for callers that have no aspects: it delegates to the canonical
         * constructor with an empty aspects string, so the field is never null from this path.
         */
        public Listing(String id, String seller, int price,long expiresAt,String species, String form,
                       boolean shiny, boolean alpha, boolean neutered, int level, String gender, String nature,
                       String ability, List<Integer> ivs, String heldItem, String ball,
                       List<String> moves, List<Integer> evs, float size, String tera,
                       String buyer, boolean relisted){
            this(id,seller,price,expiresAt,species,form,shiny,alpha,neutered,level,gender,nature,ability,ivs
            ,heldItem,ball,moves,evs,size,tera,buyer,relisted,"");
        }

        /**
         * Shortest constructor: it sets relisted to false and then chains through the constructor
         * above, which also supplies the empty aspects string. Both defaults therefore come from
         * one chain.
         */
        public Listing(String id, String seller, int price,long expiresAt,String species, String form,
                       boolean shiny, boolean alpha, boolean neutered, int level, String gender, String nature,
                       String ability, List<Integer> ivs, String heldItem, String ball,
                       List<String> moves, List<Integer> evs, float size, String tera,
                       String buyer){
            this(id,seller,price,expiresAt,species,form,shiny,alpha,neutered,level,gender,nature,ability,ivs
            ,heldItem,ball,moves,evs,size,tera,buyer,false);
        }

        /**
         * Records are immutable, so this returns a new Listing that differs only in aspects. The
         * ivs, moves and evs lists are passed as the same references, not copied, so the copy and
         * the original share them.
         */
        public Listing withAspects(String aspects) {
            return new Listing(id, seller, price, expiresAt, species, form, shiny, alpha, neutered, level, gender, nature, ability, ivs, heldItem, ball, moves, evs, size, tera, buyer, relisted, aspects);
        }

        /**
         * Returns a new Listing that differs only in the relisted flag. The aspects are kept, and
         * the lists are shared by reference as in withAspects.
         */
        public Listing markRelisted(boolean relisted) {
            return new Listing(id, seller, price, expiresAt, species, form, shiny, alpha, neutered, level, gender, nature, ability, ivs, heldItem, ball, moves, evs, size, tera, buyer, relisted, aspects);
        }

        /**
         * Counts IV entries of 31 or more. For ivs [31, 31, 30, 31, 0, 31] the loop finds four
         * such values and returns 4. Each Integer is unboxed, so a null element would throw.
         */
        public int perfectIvs() { int n = 0; for (Integer v : ivs) if (v >= 31) n++; return n; }
        /**
         * Sums all IV entries. For the same list [31, 31, 30, 31, 0, 31] the result is 154. An
         * empty list gives 0.
         */
        public int ivTotal() { int n = 0; for (Integer v : ivs) n += v; return n; }
    }

    /**
     * Pairs a party listing with its blocked text. PartyPage writes that text right after the
     * listing, bounded to 120.
     */
    public record PartyEntry(Listing entry, String blocked) {}

    /** Opens the GTS screen in the given mode, for the given seller. */
    public record OpenGts(int mode, String seller) implements class_8710 {
        /**
         * The type ID comes from id(), so it carries the protocol suffix. The same ID object is
         * handed to registerPayloads and returned by method_56479.
         */
        public static final class_8710.class_9154<OpenGts> ID = new class_8710.class_9154<>(GtsNetworking.id("open_gts"));
        /**
         * The encoder reference is given first and the decoder second, the same arrangement every
         * CODEC in this holder uses.
         */
        public static final class_9139<class_9129, OpenGts> CODEC = class_9139.method_56438(OpenGts::encode, OpenGts::decode);

        /**
         * Returns the static ID, tying every instance to the type registered in registerPayloads.
         */
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

        /**
         * Reads the mode, then the seller with bound 16. This mirrors encode field for field, and
         * that mirroring is what the codec depends on.
         */
        private static OpenGts decode(class_9129 b) { return new OpenGts(b.method_10816(), b.method_10800(16)); }
        private static void encode(OpenGts p, class_9129 b) { b.method_10804(p.mode); b.method_10788(p.seller, 16); }
    }

    /** A page of market entries. */
    public record MarketPage(int seq, boolean ok, String message, int page, int pages, int total,
                             List<Listing> entries) implements class_8710 {
        public static final class_8710.class_9154<MarketPage> ID = new class_8710.class_9154<>(GtsNetworking.id("market_page"));
        public static final class_9139<class_9129, MarketPage> CODEC = class_9139.method_56438(MarketPage::write, MarketPage::read);

        /**
         * Wire layout: seq, ok, message (bound 200), page, pages, total, the entry count, and then
         * each entry through writeListing. The count has to come before the entries so the reader
         * knows how many listings follow.
         */
        private static void write(MarketPage p, class_9129 b) {
            b.method_10804(p.seq); b.method_52964(p.ok); b.method_10788(p.message, 200);
            b.method_10804(p.page); b.method_10804(p.pages); b.method_10804(p.total);
            b.method_10804(p.entries.size());
            for (Listing e : p.entries) writeListing(b, e);
        }
        /**
         * Reads the header in the writer's order, then takes n from the buffer and uses it both to
         * size the list up front and to drive exactly n calls to readListing.
         */
        private static MarketPage read(class_9129 b) {
            int seq = b.method_10816(); boolean ok = b.readBoolean(); String msg = b.method_10800(200);
            int page = b.method_10816(), pages = b.method_10816(), total = b.method_10816();
            int n = b.method_10816();
            List<Listing> list = new ArrayList<>(n);
            for (int i = 0; i < n; i++) list.add(readListing(b));
            return new MarketPage(seq, ok, msg, page, pages, total, list);
        }

        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Party: the player's team, with the listing limit, the used places and the sale tax. */
    public record PartyPage(int seq, boolean ok, String message, float saleTax, int limit, int used,
                            List<PartyEntry> mons) implements class_8710 {
        public static final class_8710.class_9154<PartyPage> ID = new class_8710.class_9154<>(GtsNetworking.id("party_page"));
        public static final class_9139<class_9129, PartyPage> CODEC = class_9139.method_56438(PartyPage::write, PartyPage::read);

        /**
         * Same header as the other pages, followed by saleTax as a float, then limit, used and the
         * entry count. Each entry is a full listing followed by its blocked text.
         */
        private static void write(PartyPage p, class_9129 b) {
            b.method_10804(p.seq); b.method_52964(p.ok); b.method_10788(p.message, 200);
            b.method_52941(p.saleTax); b.method_10804(p.limit); b.method_10804(p.used);
            b.method_10804(p.mons.size());
            for (PartyEntry e : p.mons) { writeListing(b, e.entry); b.method_10788(e.blocked, 120); }
        }
        /**
         * Mirrors write: the float is read with readFloat between the message and the ints, so
         * this position must stay in step with the writer's method_52941 call.
         */
        private static PartyPage read(class_9129 b) {
            int seq = b.method_10816(); boolean ok = b.readBoolean(); String msg = b.method_10800(200);
            float saleTax = b.readFloat(); int limit = b.method_10816(), used = b.method_10816();
            int n = b.method_10816();
            List<PartyEntry> mons = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                // The listing is read into a local before the blocked string, because on the wire
                // the blocked text comes after the whole listing. Reading them in the other order
                // would desynchronize every field that follows.
                Listing e = readListing(b);
                mons.add(new PartyEntry(e, b.method_10800(120)));
            }
            return new PartyPage(seq, ok, msg, saleTax, limit, used, mons);
        }

        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** The player's own listings, with balance and listing limit. */
    public record MinePage(int seq, boolean ok, String message, int balance, int limit,
                           List<Listing> entries) implements class_8710 {
        public static final class_8710.class_9154<MinePage> ID = new class_8710.class_9154<>(GtsNetworking.id("mine_page"));
        public static final class_9139<class_9129, MinePage> CODEC = class_9139.method_56438(MinePage::write, MinePage::read);

        /**
         * Wire layout: seq, ok, message (bound 200), balance, limit, the entry count, then the
         * listings. Unlike MarketPage, this page has no paging fields.
         */
        private static void write(MinePage p, class_9129 b) {
            b.method_10804(p.seq); b.method_52964(p.ok); b.method_10788(p.message, 200);
            b.method_10804(p.balance); b.method_10804(p.limit); b.method_10804(p.entries.size());
            for (Listing e : p.entries) writeListing(b, e);
        }
        /**
         * Reads balance and limit in the order the writer placed them, then n listings.
         */
        private static MinePage read(class_9129 b) {
            int seq = b.method_10816(); boolean ok = b.readBoolean(); String msg = b.method_10800(200);
            int balance = b.method_10816(), limit = b.method_10816();
            int n = b.method_10816();
            List<Listing> list = new ArrayList<>(n);
            for (int i = 0; i < n; i++) list.add(readListing(b));
            return new MinePage(seq, ok, msg, balance, limit, list);
        }

        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Recent GTS listings. */
    public record RecentPage(int seq, boolean ok, String message, List<Listing> entries) implements class_8710 {
        public static final class_8710.class_9154<RecentPage> ID = new class_8710.class_9154<>(GtsNetworking.id("recent_page"));
        public static final class_9139<class_9129, RecentPage> CODEC = class_9139.method_56438(RecentPage::write, RecentPage::read);

        /**
         * The smallest page: the common seq/ok/message header, then a counted list of listings.
         */
        private static void write(RecentPage p, class_9129 b) {
            b.method_10804(p.seq); b.method_52964(p.ok); b.method_10788(p.message, 200);
            b.method_10804(p.entries.size());
            for (Listing e : p.entries) writeListing(b, e);
        }
        /**
         * Mirrors write with the same header, then n listings read through readListing.
         */
        private static RecentPage read(class_9129 b) {
            int seq = b.method_10816(); boolean ok = b.readBoolean(); String msg = b.method_10800(200);
            int n = b.method_10816();
            List<Listing> list = new ArrayList<>(n);
            for (int i = 0; i < n; i++) list.add(readListing(b));
            return new RecentPage(seq, ok, msg, list);
        }

        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** JSON details for a market element. */
    public record DetailPayload(int seq, boolean ok, String key, String json) implements class_8710 {
        public static final class_8710.class_9154<DetailPayload> ID = new class_8710.class_9154<>(GtsNetworking.id("detail_json"));
        public static final class_9139<class_9129, DetailPayload> CODEC = class_9139.method_56438(DetailPayload::encode, DetailPayload::decode);

        /**
         * Constructor arguments are evaluated left to right, and that order matches the encoder:
         * seq, ok, key (bound 60), json (bound 32000). The json bound is far larger than any other
         * string bound here.
         */
        private static DetailPayload decode(class_9129 b) {
            return new DetailPayload(b.method_10816(), b.readBoolean(), b.method_10800(60), b.method_10800(32000));
        }
        /**
         * Writes seq, ok, key and json in the order decode reads them, using the same bounds of 60
         * and 32000.
         */
        private static void encode(DetailPayload p, class_9129 b) {
            b.method_10804(p.seq); b.method_52964(p.ok); b.method_10788(p.key, 60); b.method_10788(p.json, 32000);
        }

        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Short feedback after an action. */
    public record ActionResult(int seq, boolean ok, String message) implements class_8710 {
        public static final class_8710.class_9154<ActionResult> ID = new class_8710.class_9154<>(GtsNetworking.id("action_result"));
        public static final class_9139<class_9129, ActionResult> CODEC = class_9139.method_56438(ActionResult::encode, ActionResult::decode);

        /**
         * Reads seq, ok and a message bounded to 200, the same header the page payloads start
         * with.
         */
        private static ActionResult decode(class_9129 b) {
            return new ActionResult(b.method_10816(), b.readBoolean(), b.method_10800(200));
        }
        /**
         * Writes the three fields in the order decode expects them.
         */
        private static void encode(ActionResult p, class_9129 b) {
            b.method_10804(p.seq); b.method_52964(p.ok); b.method_10788(p.message, 200);
        }

        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    // ============ ctoS ============

    public record RequestMarket(int seq, int page, String query, int sort,
                                boolean shinyOnly, int minPerfect, int maxPrice, boolean alphaOnly,
                                int minLevel, String nature, String ability, String seller) implements class_8710 {
        /**
         * This request ID, like every other, must also be registered under playC2S in
         * registerPayloads.
         */
        public static final class_8710.class_9154<RequestMarket> ID = new class_8710.class_9154<>(GtsNetworking.id("request_market"));
        public static final class_9139<class_9129, RequestMarket> CODEC = class_9139.method_56438(RequestMarket::encode, RequestMarket::decode);

        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

        /**
         * Relies on Java's left-to-right evaluation of constructor arguments. Each read lines up
         * with a record component: seq, page, query (40), sort, shinyOnly, minPerfect, maxPrice,
         * alphaOnly, minLevel, nature (32), ability (40), seller (16). Reordering the arguments or
         * the components without changing encode would mix up the fields.
         */
        private static RequestMarket decode(class_9129 b) {
            return new RequestMarket(b.method_10816(), b.method_10816(), b.method_10800(40), b.method_10816(),
                    b.readBoolean(), b.method_10816(), b.method_10816(), b.readBoolean(), b.method_10816(),
                    b.method_10800(32), b.method_10800(40), b.method_10800(16));
        }
        /**
         * Field order and string bounds here must match decode exactly. Query and ability use 40,
         * nature uses 32 and seller uses 16.
         */
        private static void encode(RequestMarket p, class_9129 b) {
            b.method_10804(p.seq);
            b.method_10804(p.page); b.method_10788(p.query, 40); b.method_10804(p.sort);
            b.method_52964(p.shinyOnly); b.method_10804(p.minPerfect); b.method_10804(p.maxPrice);
            b.method_52964(p.alphaOnly); b.method_10804(p.minLevel); b.method_10788(p.nature, 32);
            b.method_10788(p.ability, 40); b.method_10788(p.seller, 16);
        }
    }

    /**
     * Buy carries only seq and a listing ID. The ID is bounded to 40, the same bound writeListing
     * uses for Listing.id.
     */
    public record Buy(int seq, String listingId) implements class_8710 {
        public static final class_8710.class_9154<Buy> ID = new class_8710.class_9154<>(GtsNetworking.id("buy"));
        public static final class_9139<class_9129, Buy> CODEC = class_9139.method_56438(Buy::encode, Buy::decode);

        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

        /**
         * Reads seq, then the listing ID with bound 40, the mirror of encode.
         */
        private static Buy decode(class_9129 b) {
            return new Buy(b.method_10816(), b.method_10800(40));
        }
        private static void encode(Buy p, class_9129 b) {
            b.method_10804(p.seq); b.method_10788(p.listingId, 40);
        }
    }

    /**
     * A request with no parameters beyond seq, so its codec writes and reads a single value.
     */
    public record RequestParty(int seq) implements class_8710 {
        public static final class_8710.class_9154<RequestParty> ID = new class_8710.class_9154<>(GtsNetworking.id("request_party"));
        public static final class_9139<class_9129, RequestParty> CODEC = class_9139.method_56438(RequestParty::encode, RequestParty::decode);

        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

        private static RequestParty decode(class_9129 b) { return new RequestParty(b.method_10816()); }
        private static void encode(RequestParty p, class_9129 b) { b.method_10804(p.seq); }
    }

    /**
     * Sell sends seq, slot and price, all written with method_10804 and read back with
     * method_10816.
     */
    public record Sell(int seq, int slot, int price) implements class_8710 {
        public static final class_8710.class_9154<Sell> ID = new class_8710.class_9154<>(GtsNetworking.id("sell"));
        public static final class_9139<class_9129, Sell> CODEC = class_9139.method_56438(Sell::encode, Sell::decode);

        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

        /**
         * The three reads run left to right and fill seq, slot and price in that order.
         */
        private static Sell decode(class_9129 b) {
            return new Sell(b.method_10816(), b.method_10816(), b.method_10816());
        }
        private static void encode(Sell p, class_9129 b) {
            b.method_10804(p.seq); b.method_10804(p.slot); b.method_10804(p.price);
        }
    }

    /**
     * Like RequestParty, this request carries only seq.
     */
    public record RequestMine(int seq) implements class_8710 {
        public static final class_8710.class_9154<RequestMine> ID = new class_8710.class_9154<>(GtsNetworking.id("request_mine"));
        public static final class_9139<class_9129, RequestMine> CODEC = class_9139.method_56438(RequestMine::encode, RequestMine::decode);

        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

        private static RequestMine decode(class_9129 b) { return new RequestMine(b.method_10816()); }
        private static void encode(RequestMine p, class_9129 b) { b.method_10804(p.seq); }
    }

    /** Relist one of the player's listings. */
    public record Relist(int seq, String listingId) implements class_8710 {
        /**
         * Relist reuses the seq plus a listing ID with bound 40, the same layout as Buy and
         * Retrieve; only the ID differs.
         */
        public static final class_8710.class_9154<Relist> ID = new class_8710.class_9154<>(GtsNetworking.id("relist"));
        public static final class_9139<class_9129, Relist> CODEC = class_9139.method_56438(Relist::encode, Relist::decode);

        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

        /**
         * Reads seq, then the listing ID bounded to 40.
         */
        private static Relist decode(class_9129 b) { return new Relist(b.method_10816(), b.method_10800(40)); }
        private static void encode(Relist p, class_9129 b) { b.method_10804(p.seq); b.method_10788(p.listingId, 40); }
    }

    /**
     * Same layout as Buy and Relist: seq, then a listing ID bounded to 40.
     */
    public record Retrieve(int seq, String listingId) implements class_8710 {
        public static final class_8710.class_9154<Retrieve> ID = new class_8710.class_9154<>(GtsNetworking.id("retrieve"));
        public static final class_9139<class_9129, Retrieve> CODEC = class_9139.method_56438(Retrieve::encode, Retrieve::decode);

        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

        private static Retrieve decode(class_9129 b) { return new Retrieve(b.method_10816(), b.method_10800(40)); }
        private static void encode(Retrieve p, class_9129 b) { b.method_10804(p.seq); b.method_10788(p.listingId, 40); }
    }

    /** Requests the recent listings. */
    public record RequestRecent(int seq) implements class_8710 {
        /**
         * Carries only seq; the answer is described by RecentPage.
         */
        public static final class_8710.class_9154<RequestRecent> ID = new class_8710.class_9154<>(GtsNetworking.id("request_recent"));
        public static final class_9139<class_9129, RequestRecent> CODEC = class_9139.method_56438(RequestRecent::encode, RequestRecent::decode);

        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

        private static RequestRecent decode(class_9129 b) { return new RequestRecent(b.method_10816()); }
        private static void encode(RequestRecent p, class_9129 b) { b.method_10804(p.seq); }
    }

    /** Requests JSON details for an element of the given kind. */
    public record RequestDetail(int seq, int kind, String target) implements class_8710 {
        /**
         * Requests details by kind and target. The target is bounded to 40, the same as listing
         * IDs.
         */
        public static final class_8710.class_9154<RequestDetail> ID = new class_8710.class_9154<>(GtsNetworking.id("request_detail"));
        public static final class_9139<class_9129, RequestDetail> CODEC = class_9139.method_56438(RequestDetail::encode, RequestDetail::decode);

        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

        /**
         * Reads seq, kind and target in that order, matching encode.
         */
        private static RequestDetail decode(class_9129 b) {
            return new RequestDetail(b.method_10816(), b.method_10816(), b.method_10800(40));
        }
        private static void encode(RequestDetail p, class_9129 b) {
            b.method_10804(p.seq); b.method_10804(p.kind); b.method_10788(p.target, 40);
        }
    }

    /**
     * Carries only seq, like the other parameterless requests.
     */
    public record Withdraw(int seq) implements class_8710 {
        public static final class_8710.class_9154<Withdraw> ID = new class_8710.class_9154<>(GtsNetworking.id("withdraw"));
        public static final class_9139<class_9129, Withdraw> CODEC = class_9139.method_56438(Withdraw::encode, Withdraw::decode);

        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

        private static Withdraw decode(class_9129 b) { return new Withdraw(b.method_10816()); }
        private static void encode(Withdraw p, class_9129 b) { b.method_10804(p.seq); }
    }

    /**
     * Shared layout for a Pokémon listing, used by MarketPage, PartyPage, MinePage and RecentPage.
     * Every string has a fixed bound that readListing repeats, and the order here is the contract
     * readListing follows field by field.
     */
    private static void writeListing(class_9129 b, Listing e) {
        b.method_10788(e.id, 40); b.method_10788(e.seller, 32); b.method_10804(e.price); b.method_52974(e.expiresAt);
        b.method_10788(e.species, 64); b.method_10788(e.form, 40);
        b.method_52964(e.shiny); b.method_52964(e.alpha); b.method_52964(e.neutered); b.method_10804(e.level);
        b.method_10788(e.gender, 16); b.method_10788(e.nature, 32); b.method_10788(e.ability, 40);
        // Always writes exactly six IV values. A shorter list is padded with 0 and anything past
        // index 5 is dropped. For example, ivs [31, 20, 5] goes out as 31, 20, 5, 0, 0, 0, so a
        // round trip does not preserve the list length.
        for (int i = 0; i < 6; i++) b.method_10804(i < e.ivs.size() ? e.ivs.get(i) : 0);
        b.method_10788(e.heldItem, 64); b.method_10788(e.ball, 64);
        // Moves are variable in number, so their count is written first and each move follows with
        // bound 40.
        b.method_10804(e.moves.size());
        for (String m : e.moves) b.method_10788(m, 40);
        // EVs get the same fixed six-slot treatment as IVs, padded with 0 or truncated to six.
        for (int i = 0; i < 6; i++) b.method_10804(i < e.evs.size() ? e.evs.get(i) : 0);
        b.method_52941(e.size); b.method_10788(e.tera, 40);
        b.method_10788(e.buyer, 32);
        b.method_52964(e.relisted);
        // Aspects are written last, after relisted. readListing therefore reads them last as well.
        b.method_10788(e.aspects, 120);
    }

    /**
     * Rebuilds a listing by reading fields in exactly the order writeListing wrote them. The ivs
     * and evs lists always come back with six entries, whatever length the sender had.
     */
    private static Listing readListing(class_9129 b) {
        String id = b.method_10800(40), seller = b.method_10800(32);
        // The long read with readLong is expiresAt and pairs with the writer's method_52974 call.
        int price = b.method_10816(); long at = b.readLong();
        String species = b.method_10800(64), form = b.method_10800(40);
        boolean shiny = b.readBoolean(), alpha = b.readBoolean(), neutered = b.readBoolean();
        int level = b.method_10816();
        String gender = b.method_10800(16), nature = b.method_10800(32), ability = b.method_10800(40);
        // Six reads are made unconditionally, because the writer always pads or truncates to six.
        List<Integer> ivs = new ArrayList<>(6);
        for (int i = 0; i < 6; i++) ivs.add(b.method_10816());
        String held = b.method_10800(64), ball = b.method_10800(64);
        // The move count read here sizes the list and bounds the loop that reads each move with
        // bound 40.
        int nm = b.method_10816();
        List<String> moves = new ArrayList<>(nm);
        for (int i = 0; i < nm; i++) moves.add(b.method_10800(40));
        List<Integer> evs = new ArrayList<>(6);
        for (int i = 0; i < 6; i++) evs.add(b.method_10816());
        float size = b.readFloat(); String tera = b.method_10800(40);
        String buyer = b.method_10800(32);
        boolean relisted = b.readBoolean();
        // The aspects string is read inline as the last argument. Because arguments are evaluated
        // left to right, this read happens only after everything above has been consumed, which
        // matches its last position on the wire.
        return new Listing(id, seller, price, at, species, form, shiny, alpha, neutered, level,
                gender, nature, ability, ivs, held, ball, moves, evs, size, tera, buyer, relisted, b.method_10800(120));
    }

    /** Une ligne de l'hotel aux items. */
    public record ItemListing(String id, String seller, int price, long expiresAt,
                              String material, int quantity, String nbt, String buyer, String blocked, boolean relisted) {
        /**
         * Shorter constructor that sets relisted to false, for callers that do not track
         * relisting.
         */
        public ItemListing(String id, String seller, int price, long expiresAt,
                           String material, int quantity, String nbt, String buyer, String blocked) {
            this(id, seller, price, expiresAt, material, quantity, nbt, buyer, blocked, false);
        }
    }

    /** Page d'items (market / party / mine chez kind). */
    public record ItemPage(int seq, int kind, boolean ok, String message, int page, int pages, int total,
                           int balance, int limit, int used, List<ItemListing> entries) implements class_8710 {
        public static final class_8710.class_9154<ItemPage> ID = new class_8710.class_9154<>(GtsNetworking.id("item_page"));
        public static final class_9139<class_9129, ItemPage> CODEC = class_9139.method_56438(ItemPage::write, ItemPage::read);
        /**
         * Wire layout: seq, kind, ok, message (200), page, pages, total, balance, limit, used, the
         * entry count, then each entry through writeItemListing. kind is written second, so it
         * sits between seq and ok, not after the header as in the other pages.
         */
        private static void write(ItemPage p, class_9129 b) {
            b.method_10804(p.seq); b.method_10804(p.kind); b.method_52964(p.ok); b.method_10788(p.message, 200);
            b.method_10804(p.page); b.method_10804(p.pages); b.method_10804(p.total);
            b.method_10804(p.balance); b.method_10804(p.limit); b.method_10804(p.used);
            b.method_10804(p.entries.size());
            for (ItemListing e : p.entries) writeItemListing(b, e);
        }
        /**
         * Reads kind straight after seq, following the writer's order, then the six ints and n
         * item listings.
         */
        private static ItemPage read(class_9129 b) {
            int seq = b.method_10816(), kind = b.method_10816();
            boolean ok = b.readBoolean(); String msg = b.method_10800(200);
            int page = b.method_10816(), pages = b.method_10816(), total = b.method_10816();
            int balance = b.method_10816(), limit = b.method_10816(), used = b.method_10816();
            int n = b.method_10816();
            List<ItemListing> list = new ArrayList<>(n);
            for (int i = 0; i < n; i++) list.add(readItemListing(b));
            return new ItemPage(seq, kind, ok, msg, page, pages, total, balance, limit, used, list);
        }
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Filtrage de la hotel aux items. */
    public record RequestItems(int seq, int kind, int page, String query, int sort, int maxPrice,
                               String seller) implements class_8710 {
        public static final class_8710.class_9154<RequestItems> ID = new class_8710.class_9154<>(GtsNetworking.id("request_items"));
        public static final class_9139<class_9129, RequestItems> CODEC = class_9139.method_56438(RequestItems::encode, RequestItems::decode);
        /**
         * Argument order carries the decoding order: seq, kind, page, query (40), sort, maxPrice,
         * seller (16). It must stay in step with encode.
         */
        private static RequestItems decode(class_9129 b) {
            return new RequestItems(b.method_10816(), b.method_10816(), b.method_10816(), b.method_10800(40),
                    b.method_10816(), b.method_10816(), b.method_10800(16));
        }
        /**
         * Writes the fields in the order decode reads them. The query and seller bounds of 40 and
         * 16 match RequestMarket.
         */
        private static void encode(RequestItems p, class_9129 b) {
            b.method_10804(p.seq); b.method_10804(p.kind); b.method_10804(p.page); b.method_10788(p.query, 40);
            b.method_10804(p.sort); b.method_10804(p.maxPrice); b.method_10788(p.seller, 16);
        }
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Achat d'un item (listing entier). */
    public record BuyItem(int seq, String listingId) implements class_8710 {
        public static final class_8710.class_9154<BuyItem> ID = new class_8710.class_9154<>(GtsNetworking.id("buy_item"));
        public static final class_9139<class_9129, BuyItem> CODEC = class_9139.method_56438(BuyItem::encode, BuyItem::decode);
        /**
         * Reads seq and a listing ID bounded to 40, the same layout as Buy.
         */
        private static BuyItem decode(class_9129 b) { return new BuyItem(b.method_10816(), b.method_10800(40)); }
        private static void encode(BuyItem p, class_9129 b) { b.method_10804(p.seq); b.method_10788(p.listingId, 40); }
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Mise en vente depuis le slot d'inventaire (slot) avec quantite. */
    public record SellItem(int seq, int slot, int quantity, int price) implements class_8710 {
        public static final class_8710.class_9154<SellItem> ID = new class_8710.class_9154<>(GtsNetworking.id("sell_item"));
        public static final class_9139<class_9129, SellItem> CODEC = class_9139.method_56438(SellItem::encode, SellItem::decode);
        /**
         * Four reads, evaluated left to right, fill seq, slot, quantity and price.
         */
        private static SellItem decode(class_9129 b) {
            return new SellItem(b.method_10816(), b.method_10816(), b.method_10816(), b.method_10816());
        }
        /**
         * Quantity is written between slot and price, and decode depends on that exact position.
         */
        private static void encode(SellItem p, class_9129 b) {
            b.method_10804(p.seq); b.method_10804(p.slot); b.method_10804(p.quantity); b.method_10804(p.price);
        }
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Remise en vente d'un item. */
    public record RelistItem(int seq, String listingId) implements class_8710 {
        public static final class_8710.class_9154<RelistItem> ID = new class_8710.class_9154<>(GtsNetworking.id("relist_item"));
        public static final class_9139<class_9129, RelistItem> CODEC = class_9139.method_56438(RelistItem::encode, RelistItem::decode);
        /**
         * Same seq plus 40-bounded listing ID layout as Relist.
         */
        private static RelistItem decode(class_9129 b) { return new RelistItem(b.method_10816(), b.method_10800(40)); }
        private static void encode(RelistItem p, class_9129 b) { b.method_10804(p.seq); b.method_10788(p.listingId, 40); }
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Recuperation d'un item. */
    public record RetrieveItem(int seq, String listingId) implements class_8710 {
        public static final class_8710.class_9154<RetrieveItem> ID = new class_8710.class_9154<>(GtsNetworking.id("retrieve_item"));
        public static final class_9139<class_9129, RetrieveItem> CODEC = class_9139.method_56438(RetrieveItem::encode, RetrieveItem::decode);
        /**
         * Same seq plus 40-bounded listing ID layout as Retrieve.
         */
        private static RetrieveItem decode(class_9129 b) { return new RetrieveItem(b.method_10816(), b.method_10800(40)); }
        private static void encode(RetrieveItem p, class_9129 b) { b.method_10804(p.seq); b.method_10788(p.listingId, 40); }
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Item listing layout: id (40), seller (32), price, expiresAt, material (80), quantity, nbt
     * (6008), buyer (32), blocked (120), relisted. Unlike the Pokémon listing, blocked travels
     * inside the entry itself rather than beside it.
     */
    private static void writeItemListing(class_9129 b, ItemListing e) {
        b.method_10788(e.id, 40); b.method_10788(e.seller, 32); b.method_10804(e.price); b.method_52974(e.expiresAt);
        b.method_10788(e.material, 80); b.method_10804(e.quantity); b.method_10788(e.nbt, 6008);
        b.method_10788(e.buyer, 32); b.method_10788(e.blocked, 120);
        b.method_52964(e.relisted);
    }

    /**
     * Builds the ItemListing directly from reads placed as constructor arguments. Java evaluates
     * them left to right, so their order must match writeItemListing and the record's component
     * order at the same time.
     */
    private static ItemListing readItemListing(class_9129 b) {
        return new ItemListing(b.method_10800(40), b.method_10800(32), b.method_10816(), b.readLong(),
                b.method_10800(80), b.method_10816(), b.method_10800(6008), b.method_10800(32), b.method_10800(120),
                b.readBoolean());
    }

    /** Registers every payload type; call once during init. */
    public static void registerPayloads() {
        // Server-to-client types: OpenGts, the page payloads, DetailPayload, ActionResult and
        // ItemPage. Each is registered with the ID and CODEC defined on its record.
        PayloadTypeRegistry.playS2C().register(OpenGts.ID, OpenGts.CODEC);
        PayloadTypeRegistry.playS2C().register(MarketPage.ID, MarketPage.CODEC);
        PayloadTypeRegistry.playS2C().register(PartyPage.ID, PartyPage.CODEC);
        PayloadTypeRegistry.playS2C().register(MinePage.ID, MinePage.CODEC);
        PayloadTypeRegistry.playS2C().register(RecentPage.ID, RecentPage.CODEC);
        PayloadTypeRegistry.playS2C().register(DetailPayload.ID, DetailPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ActionResult.ID, ActionResult.CODEC);
        PayloadTypeRegistry.playS2C().register(ItemPage.ID, ItemPage.CODEC);
        // Client-to-server types: every request, buy, sell, relist, retrieve and withdraw payload.
        // Any new payload record needs a line here in the direction it travels.
        PayloadTypeRegistry.playC2S().register(RequestMarket.ID, RequestMarket.CODEC);
        PayloadTypeRegistry.playC2S().register(Buy.ID, Buy.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestParty.ID, RequestParty.CODEC);
        PayloadTypeRegistry.playC2S().register(Sell.ID, Sell.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestMine.ID, RequestMine.CODEC);
        PayloadTypeRegistry.playC2S().register(Retrieve.ID, Retrieve.CODEC);
        PayloadTypeRegistry.playC2S().register(Relist.ID, Relist.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestRecent.ID, RequestRecent.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestDetail.ID, RequestDetail.CODEC);
        PayloadTypeRegistry.playC2S().register(Withdraw.ID, Withdraw.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestItems.ID, RequestItems.CODEC);
        PayloadTypeRegistry.playC2S().register(BuyItem.ID, BuyItem.CODEC);
        PayloadTypeRegistry.playC2S().register(SellItem.ID, SellItem.CODEC);
        PayloadTypeRegistry.playC2S().register(RetrieveItem.ID, RetrieveItem.CODEC);
        PayloadTypeRegistry.playC2S().register(RelistItem.ID, RelistItem.CODEC);
    }
}
