/*
 * Converts colour markup to §-codes in three passes: gradient tags first, then &#RRGGBB hex codes,
 * then single &-codes. Each pass is a regex replaceAll over the output of the one before. gradient
 * and hex build the §x form that both hex-based passes produce.
 */
package com.mitatec.simplejobs.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns &#RRGGBB, &-codes and <gradient:#RRGGBB:#RRGGBB>text</gradient> into the server's
 * §-codes, where a hex colour is §x followed by each digit behind a §.
 */
public class ColorUtils {
    
    private static final Pattern GRADIENT = Pattern.compile("<gradient:#([0-9A-Fa-f]{6}):#([0-9A-Fa-f]{6})>(.*?)</gradient>");
    private static final Pattern HEX = Pattern.compile("&#([0-9A-Fa-f]{6})");
    private static final Pattern CODE = Pattern.compile("&([0-9A-Fa-fK-Ok-oRr])");
    
    public static String colorize(String text) {
        // Null stays null, so a missing text passes straight through.
        if (text == null) {
            return null;
        }
        // The gradient text may hold $ or \, which replaceAll would read as group references;
        // quoteReplacement keeps it literal. The lazy match ends each gradient at its own closing
        // tag.
        text = GRADIENT.matcher(text).replaceAll(match -> Matcher.quoteReplacement(gradient(match.group(3),
                Integer.parseInt(match.group(1), 16), Integer.parseInt(match.group(2), 16))));
        text = HEX.matcher(text).replaceAll(match -> hex(match.group(1)));
        return CODE.matcher(text).replaceAll(match -> "§" + match.group(1).toLowerCase());
    }
    
    public static List<String> colorize(List<String> lines) {
        List<String> colored = new ArrayList<>();
        for (String line : lines) {
            colored.add(colorize(line));
        }
        return colored;
    }
    
    // Each character gets its own colour, stepped evenly from the first colour to the last.
    private static String gradient(String text, int from, int to) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // A single character takes the first colour, and empty text yields nothing. For
            // example, from 000000 to 0000ff over three characters, blue steps through 0, then
            // 127.5 rounded to 128 (0x80), then 255.
            double ratio = text.length() == 1 ? 0 : (double) i / (text.length() - 1);
            int rgb = 0;
            // Shifts of 16, 8 and 0 pick the red, green and blue bytes, each interpolated on its
            // own.
            for (int shift = 16; shift >= 0; shift -= 8) {
                int start = from >> shift & 0xFF;
                int end = to >> shift & 0xFF;
                rgb |= (int) Math.round(start + (end - start) * ratio) << shift;
            }
            // %06x keeps leading zeros, so 0x80 becomes 000080 and still gives six digits.
            result.append(hex(String.format("%06x", rgb))).append(text.charAt(i));
        }
        return result.toString();
    }
    
    private static String hex(String digits) {
        StringBuilder result = new StringBuilder("§x");
        // For example, FF8800 becomes §x§f§f§8§8§0§0.
        for (char digit : digits.toLowerCase().toCharArray()) {
            result.append('§').append(digit);
        }
        return result.toString();
    }
}
