/*
 * Stand-in for the card payment gateway that the sylaren.ir.ikpay services call (GET <base>/BuiltInPayment.svc/data/
 * <TripleDes hex command>), written from those callers. JDK only, on 127.0.0.1. It takes no money: pay is declined
 * unless test code sets GatewayServer.paid.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import sylaren.ir.ikpay.Security.TripleDes;
import sylaren.ir.ikpay.Utility.Util;

public class GatewayServer {
    public static final String PATH = "/BuiltInPayment.svc/data/";
    public static final String TERMINAL_ID = "10004321";
    public static final String MERCHANT = "20008765";
    public static final String TERMINAL_NAME = "Stand-in shop";
    public static final String DECLINE_CODE = "51";
    public static final String DECLINE_MESSAGE = "Payment declined by the card gateway";
    public static final String PAID_MESSAGE = "Payment done";

    /**
     * Only tests set this; while false (always, outside tests) pay answers with the decline.
     */
    public static volatile boolean paid;

    private final HttpServer http;
    /** Saved cards per mobile number, each {card number, card id}. */
    private final Map<String, List<String[]>> cards = new HashMap<>();
    private long sequence = 100000;

    private GatewayServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(PATH, this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public static GatewayServer start(int port) throws IOException {
        return new GatewayServer(port);
    }

    /** The base address to give the app (system property ikpay.url). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PATH;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        GatewayServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 7000);
        System.out.println("Card gateway stand-in at " + server.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try {
            body = answer(decrypt(exchange.getRequestURI().getPath().substring(PATH.length())).split("~", -1));
        } catch (Exception e) {
            body = reply("30", "Bad command", "");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String decrypt(String hex) throws Exception {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(TripleDes.KEY.getBytes(StandardCharsets.UTF_8), "DESede"),
                new IvParameterSpec(TripleDes.IV.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }

    private synchronized String answer(String[] c) {
        switch (c[0]) {
            case "info": // info~terminalCode
                return reply("00", TERMINAL_ID + "^" + MERCHANT + "^" + TERMINAL_NAME, next());
            case "cardlist": { // cardlist~mobile; each card index^type^first6^last4^bank^id, joined by ':'
                List<String> rows = new ArrayList<>();
                List<String[]> saved = saved(c[1]);
                for (int i = 0; i < saved.size(); i++) {
                    String number = saved.get(i)[0];
                    rows.add((i + 1) + "^Saved^" + number.substring(0, 6) + "^" + number.substring(12) + "^"
                            + Util.getCardType(number) + "^" + saved.get(i)[1]);
                }
                return reply("00", rows.isEmpty() ? "nocard" : String.join(":", rows), next());
            }
            case "savecard": { // savecard~mobile~card number
                if (!c[2].matches("\\d{16}")) {
                    return reply("14", "Invalid card number", next());
                }
                List<String[]> saved = saved(c[1]);
                for (String[] card : saved) {
                    if (card[0].equals(c[2])) {
                        return reply("00", "Card already saved", next());
                    }
                }
                saved.add(new String[]{c[2], "C" + next()});
                return reply("00", "Card saved", next());
            }
            case "pay": { // pay~ref~phone~cardId~cardIndex~type~pin2~terminalId~amount~paymentId
                if (!"New".equals(c[5]) && !hasCardId(c[2], c[3])) {
                    return reply("14", "Card not found", next());
                }
                return paid ? reply("00", PAID_MESSAGE, next()) : reply(DECLINE_CODE, DECLINE_MESSAGE, next());
            }
            case "confirm": // confirm~ref~terminalId
                return reply("00", "Payment confirmed", c[1]);
            case "reverse": // reverse~ref~terminalId
                return reply("00", "Payment reversed", c[1]);
            default:
                return reply("12", "Unknown command", "");
        }
    }

    private List<String[]> saved(String mobile) {
        return cards.computeIfAbsent(mobile, m -> new ArrayList<>());
    }

    private boolean hasCardId(String mobile, String cardId) {
        for (String[] card : saved(mobile)) {
            if (card[1].equals(cardId)) {
                return true;
            }
        }
        return false;
    }

    private String next() {
        return String.valueOf(++sequence);
    }

    /** The flat answer the services parse: four fields, no spaces, no ',' '{' '}' or '"' inside values. */
    private static String reply(String code, String message, String reference) {
        String date = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date()).replace("/", "\\/");
        return "{\"ResponseCode\":\"" + code + "\",\"Message\":\"" + message + "\",\"PersianDateTime\":\"" + date
                + "\",\"ReferenceNumber\":\"" + reference + "\"}";
    }
}
