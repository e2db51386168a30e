/*
 * Checks the mod's payloads by starting it once and then passing each payload through Host.send,
 * which encodes it with the codec registered under its id and decodes it back. Host.send fails
 * when no codec is registered or bytes are left over, and crosses then requires the decoded value
 * to equal the sent one. A test can only send payloads after startMod has registered the codecs.
 */
package com.brivino.a;

import static host.Host.send;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.brivino.a.GtsNetworking.*;
import host.Host;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The jobs, each sent through the codec the started mod registered, as the host sends it. */
class GtsNetworkingTest {
    /**
     * These are the same shared registries that the mod fills and Host.send reads from.
     */
    static final PayloadTypeRegistry<class_9129> S2C = PayloadTypeRegistry.playS2C(), C2S = PayloadTypeRegistry.playC2S();

    /**
     * The mod is started only once because the registries are static and refuse a second
     * registration of an id, so a second start would throw.
     */
    @BeforeAll
    static void startMod() throws Exception { Host.start(); }

    /** A listing whose every field depends on n, so that two of them differ everywhere. */
    static Listing listing(int n) {
        // Booleans alternate with n's parity and the number of moves equals n, so listing(1) and
        // listing(2) differ in every field.
        return new Listing("id" + n, "seller" + n, 100 * n, 1000L * n, "species" + n, "form" + n, n % 2 == 0, n % 2 == 1,
                n % 2 == 0, 10 * n, "gender" + n, "nature" + n, "ability" + n, List.of(31, n, 2 * n, 3 * n, 4 * n, 5 * n),
                "held" + n, "ball" + n, Collections.nCopies(n, "move" + n), List.of(6 * n, 7 * n, 8 * n, 9 * n, 10 * n, 11 * n),
                n / 4f, "tera" + n, "buyer" + n, n % 2 == 1, "aspects" + n);
    }

    static void crosses(PayloadTypeRegistry<class_9129> direction, class_8710... payloads) {
        // Equality here is value equality, so any field that is lost or altered in transit fails
        // the test.
        for (class_8710 p : payloads) assertEquals(p, send(direction, p));
    }

    static void assertRegistered(PayloadTypeRegistry<class_9129> in, PayloadTypeRegistry<class_9129> other,
                                 Map<class_8710.class_9154<?>, class_9139<class_9129, ?>> codecs) {
        codecs.forEach((id, codec) -> {
            // The codec must be the very instance the payload class exposes, not just an
            // equivalent one.
            assertSame(codec, in.get(id.id()), id.toString());
            // Each id may be registered in one direction only.
            assertNull(other.get(id.id()), id.toString());
            // Every id must have the gts namespace and a lowercase path ending in _v13.
            assertTrue(id.id().toString().matches("gts:[a-z_]+_v13"), id.toString());
        });
    }

    @Test
    void startRegistersEveryPayloadInItsDirection() {
        // Only these eight types are registered server to client.
        assertRegistered(S2C, C2S, Map.of(OpenGts.ID, OpenGts.CODEC, MarketPage.ID, MarketPage.CODEC,
                PartyPage.ID, PartyPage.CODEC, MinePage.ID, MinePage.CODEC, RecentPage.ID, RecentPage.CODEC,
                DetailPayload.ID, DetailPayload.CODEC, ActionResult.ID, ActionResult.CODEC, ItemPage.ID, ItemPage.CODEC));
        // There are more than ten client-to-server entries, and Map.of takes at most ten pairs, so
        // Map.ofEntries is used here.
        assertRegistered(C2S, S2C, Map.ofEntries(Map.entry(RequestMarket.ID, RequestMarket.CODEC), Map.entry(Buy.ID, Buy.CODEC),
                Map.entry(RequestParty.ID, RequestParty.CODEC), Map.entry(Sell.ID, Sell.CODEC),
                Map.entry(RequestMine.ID, RequestMine.CODEC), Map.entry(Retrieve.ID, Retrieve.CODEC),
                Map.entry(Relist.ID, Relist.CODEC), Map.entry(RequestRecent.ID, RequestRecent.CODEC),
                Map.entry(RequestDetail.ID, RequestDetail.CODEC), Map.entry(Withdraw.ID, Withdraw.CODEC),
                Map.entry(RequestItems.ID, RequestItems.CODEC), Map.entry(BuyItem.ID, BuyItem.CODEC),
                Map.entry(SellItem.ID, SellItem.CODEC), Map.entry(RetrieveItem.ID, RetrieveItem.CODEC),
                Map.entry(RelistItem.ID, RelistItem.CODEC)));
        assertEquals("gts:open_gts_v13", OpenGts.ID.id().toString());
    }

    @Test
    void openGts() { crosses(S2C, new OpenGts(GtsNetworking.MODE_3, "Ash")); }

    @Test
    void browseMarket() {
        crosses(C2S, new RequestMarket(1, 2, "pika", GtsNetworking.SORT_3, true, 4, 5000, true, 30, "timid", "static", "Ash"));
        crosses(S2C, new MarketPage(1, true, "ok", 2, 5, 42, List.of(listing(1), listing(2))));
    }

    @Test
    void sellFromParty() {
        crosses(C2S, new RequestParty(3), new Sell(3, 4, 900));
        crosses(S2C, new PartyPage(3, false, "tax", 0.05f, 10, 3,
                List.of(new PartyEntry(listing(1), ""), new PartyEntry(listing(2), "last Pokémon in party"))));
    }

    @Test
    void manageOwnListings() {
        crosses(C2S, new RequestMine(4), new Relist(4, "id1"), new Retrieve(5, "id2"), new Withdraw(6));
        crosses(S2C, new MinePage(4, true, "", 12345, 8, List.of(listing(3))));
    }

    @Test
    void buyAndHearBack() {
        crosses(C2S, new Buy(7, "id1"));
        crosses(S2C, new ActionResult(7, false, "Not enough money"));
    }

    @Test
    void recentListings() {
        crosses(C2S, new RequestRecent(8));
        crosses(S2C, new RecentPage(8, true, "", List.of(listing(4), listing(5))));
    }

    @Test
    void elementDetails() {
        crosses(C2S, new RequestDetail(9, GtsNetworking.KIND_2, "id1"));
        // The 300-character value checks that a detail body longer than the short fields still
        // crosses intact.
        crosses(S2C, new DetailPayload(9, true, "listing:id1", "{\"moves\":\"" + "x".repeat(300) + "\"}"));
    }

    @Test
    void itemMarket() {
        crosses(C2S, new RequestItems(10, GtsNetworking.KIND_1, 2, "diamond", GtsNetworking.SORT_2, 64, "Ash"),
                new BuyItem(11, "i1"), new SellItem(12, 5, 16, 320), new RelistItem(13, "i2"), new RetrieveItem(14, "i3"));
        // The two item listings are built with nine and ten arguments, so both constructors cross.
        crosses(S2C, new ItemPage(10, GtsNetworking.KIND_1, true, "", 1, 3, 25, 500, 12, 4, List.of(
                new ItemListing("i1", "Ash", 320, 1000L, "minecraft:diamond", 16, "{}", "", ""),
                new ItemListing("i2", "Misty", 40, 2000L, "minecraft:stick", 1, "{Damage:3}", "Brock", "expired", true))));
    }

    @Test
    void listingValues() {
        Listing l = listing(1);
        assertEquals(l.withAspects("x"), new Listing(l.id(), l.seller(), l.price(), l.expiresAt(), l.species(), l.form(),
                l.shiny(), l.alpha(), l.neutered(), l.level(), l.gender(), l.nature(), l.ability(), l.ivs(), l.heldItem(),
                l.ball(), l.moves(), l.evs(), l.size(), l.tera(), l.buyer(), l.relisted(), "x"));
        assertEquals(l.markRelisted(false), new Listing(l.id(), l.seller(), l.price(), l.expiresAt(), l.species(), l.form(),
                l.shiny(), l.alpha(), l.neutered(), l.level(), l.gender(), l.nature(), l.ability(), l.ivs(), l.heldItem(),
                l.ball(), l.moves(), l.evs(), l.size(), l.tera(), l.buyer(), false, l.aspects()));
        // This shorter constructor leaves out aspects, and the IV values are chosen to exercise
        // the derived counts.
        Listing ivs = new Listing("", "", 0, 0, "", "", false, false, false, 1, "", "", "", List.of(31, 31, 30, 31, 0, 31),
                "", "", List.of(), List.of(), 1f, "", "");
        // Four of the values 31, 31, 30, 31, 0, 31 equal 31.
        assertEquals(4, ivs.perfectIvs());
        // The sum is 31 + 31 + 30 + 31 + 0 + 31 = 154.
        assertEquals(154, ivs.ivTotal());
    }

    @Test
    void ivsAndEvsTravelAsSixValues() {
        // The lists are deliberately the wrong length, with three IVs and eight EVs.
        Listing sent = new Listing("", "", 0, 0, "", "", false, false, false, 1, "", "", "", List.of(31, 20, 5),
                "", "", List.of(), List.of(1, 2, 3, 4, 5, 6, 7, 8), 1f, "", "");
        // Listings travel inside a RecentPage here, because a listing is not a payload on its own.
        Listing got = send(S2C, new RecentPage(1, true, "", List.of(sent))).entries().get(0);
        // The short list is expected to arrive padded with zeros up to six values.
        assertEquals(List.of(31, 20, 5, 0, 0, 0), got.ivs());
        // The long list is expected to arrive cut down to its first six values.
        assertEquals(List.of(1, 2, 3, 4, 5, 6), got.evs());
    }

    @Test
    void stringsBeyondTheirBoundAreRefused() {
        // Sixteen characters is expected to be the longest name OpenGts accepts.
        crosses(S2C, new OpenGts(1, "s".repeat(16)));
        // The string writer refuses a string longer than its maximum with IllegalArgumentException
        // during encoding, so nothing is sent.
        assertThrows(IllegalArgumentException.class, () -> send(S2C, new OpenGts(1, "s".repeat(17))));
    }
}
