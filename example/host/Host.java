// Example: does the host's part. It starts the mod from fabric.mod.json and sends one payload each way.
package host;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.brivino.a.GtsNetworking;
import com.brivino.a.GtsNetworking.Listing;
import com.brivino.a.GtsNetworking.MarketPage;
import com.brivino.a.GtsNetworking.RequestMarket;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Loads the mod and carries payloads through the codecs it registered. */
public final class Host {
    private Host() {}

    /** Creates the class named under entrypoints.main in fabric.mod.json and calls its onInitialize(). */
    public static void start() throws Exception {
        String json;
        try (InputStream in = Host.class.getResourceAsStream("/fabric.mod.json")) { json = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
        Matcher m = Pattern.compile("\"main\"\\s*:\\s*\\[\\s*\"([^\"]+)\"").matcher(json);
        if (!m.find()) throw new IllegalStateException("fabric.mod.json names no entrypoints.main");
        ((ModInitializer) Class.forName(m.group(1)).getDeclaredConstructor().newInstance()).onInitialize();
    }

    /**
     * Sends a payload as the host does: encodes it with the codec registered under its id into a
     * fresh buffer and decodes it back, refusing an unregistered type or bytes left over.
     */
    public static <T extends class_8710> T send(PayloadTypeRegistry<class_9129> direction, T payload) {
        class_9139<? super class_9129, T> codec = direction.get(payload.method_56479().id());
        if (codec == null) throw new IllegalStateException("No codec registered for " + payload.method_56479().id());
        ByteBuf buf = Unpooled.buffer();
        codec.encode(new class_9129(buf), payload);
        T back = codec.decode(new class_9129(buf));
        if (buf.isReadable()) throw new IllegalStateException(buf.readableBytes() + " bytes left after " + payload.method_56479().id());
        return back;
    }

    /** Prints what arrived, and fails when it differs from what was sent. */
    private static void show(String way, Object sent, Object got) {
        if (!got.equals(sent)) throw new IllegalStateException(way + ": sent " + sent + ", got " + got);
        System.out.println(way + ": " + got);
    }

    public static void main(String[] args) throws Exception {
        start();
        Listing a = new Listing("L-1", "Ash", 1200, 1767225600000L, "pikachu", "normal", true, false, false, 25,
                "male", "timid", "static", List.of(31, 31, 30, 31, 0, 31), "light_ball", "poke_ball",
                List.of("thunderbolt", "quick_attack"), List.of(0, 0, 4, 252, 0, 252), 1.0f, "electric", "", false, "shiny");
        Listing b = new Listing("L-2", "Misty", 800, 1767312000000L, "staryu", "normal", false, false, true, 30,
                "genderless", "modest", "natural_cure", List.of(20, 25, 31, 31, 10, 5), "", "great_ball",
                List.of("water_gun"), List.of(0, 0, 0, 252, 4, 252), 0.9f, "water", "", true);
        MarketPage page = new MarketPage(1, true, "", 0, 1, 2, List.of(a, b));
        RequestMarket request = new RequestMarket(2, 0, "pika", GtsNetworking.SORT_1, true, 3, 5000, false, 20, "timid", "static", "Ash");
        show("server to client", page, send(PayloadTypeRegistry.playS2C(), page));
        show("client to server", request, send(PayloadTypeRegistry.playC2S(), request));
    }
}
