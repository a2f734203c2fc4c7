package com.mitatec.simplejobs.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Checks that ColorUtils.colorize turns a hex code, an upper-case format code, a red-to-blue
 * gradient over three letters and a list of lines into section-sign codes.
 */
class ColorUtilsTest {
    
    @Test
    void turnsHexCodesAndGradientsIntoSectionCodes() {
        assertEquals("§x§f§f§d§7§0§0Gold §lbold", ColorUtils.colorize("&#FFD700Gold &Lbold"));
        assertEquals("§x§f§f§0§0§0§0a§x§8§0§0§0§8§0b§x§0§0§0§0§f§fc", ColorUtils.colorize("<gradient:#FF0000:#0000FF>abc</gradient>"));
        // An ampersand followed by a space is left as it is.
        assertEquals(List.of("§aok", "& stays"), ColorUtils.colorize(List.of("&aok", "& stays")));
    }
}
