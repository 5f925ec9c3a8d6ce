/*
 * Checks IniConfigReader against ini files bundled as resources. init sets its static flags from
 * the shipped file, while rules.ini shows how single-option lookup and whole-file loading differ
 * on case, duplicates and inline comments.
 */
package project.studio.manametalmod.asm;

import static org.junit.Assert.*;

import java.io.FileNotFoundException;
import java.util.Map;

import org.junit.Test;

public class IniConfigReaderTest {

    @Test
    public void initSetsTheFlagsFromTheShippedIni() {
        IniConfigReader.init();
        assertTrue(IniConfigReader.SnowOnTheGrass && IniConfigReader.WinterWeather && IniConfigReader.RaindropParticleEffect
                && IniConfigReader.WinterLeavesDripping && IniConfigReader.ScreenShake && IniConfigReader.PictureInPicture
                && IniConfigReader.ToolTip && IniConfigReader.InterpolatedTextureAnimation);
        assertFalse(IniConfigReader.EverythingIsScrewedUpMode || IniConfigReader.KickPlayerFromServer
                || IniConfigReader.SetAnglesClientPlayerMP);
    }

    @Test
    public void optionLookupTakesTheFirstMatchIgnoringCaseAndKeepsInlineComments() throws Exception {
        // Single lookups match names ignoring case, split only at the first '=', keep the text
        // after ';', return the first of duplicate keys and search every section of a repeated
        // name. A missing key or section gives null, and a missing file throws
        // FileNotFoundException.
        assertEquals("first", IniConfigReader.getIniOptionFromJar("rules.ini", "A", "dup"));
        assertEquals("upper", IniConfigReader.getIniOptionFromJar("rules.ini", "a", "key"));
        assertEquals("b=c", IniConfigReader.getIniOptionFromJar("rules.ini", "a", "eq"));
        assertEquals("true ; note", IniConfigReader.getIniOptionFromJar("rules.ini", "a", "inline"));
        // A section that appears twice is searched both times.
        assertEquals("found", IniConfigReader.getIniOptionFromJar("rules.ini", "a", "late"));
        assertNull(IniConfigReader.getIniOptionFromJar("rules.ini", "a", "missing"));
        assertNull(IniConfigReader.getIniOptionFromJar("rules.ini", "c", "dup"));
        try {
            IniConfigReader.getIniOptionFromJar("missing.ini", "a", "dup");
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void wholeLoadIsCaseSensitiveCutsInlineCommentsAndLetsLaterKeysWin() throws Exception {
        Map<String, Map<String, String>> ini = IniConfigReader.loadIniFromJar("rules.ini");
        // The whole load keys sections and keys by exact case, lets a later duplicate replace an
        // earlier one and cuts inline comments.
        assertEquals("second", ini.get("a").get("dup"));
        assertEquals("true", ini.get("a").get("inline"));
        assertNull(ini.get("a").get("key"));
        assertEquals("found", ini.get("A").get("late"));
        assertFalse(ini.containsKey(""));
        IniConfigReader.ConfigManager config = new IniConfigReader.ConfigManager("rules.ini");
        // ConfigManager falls back to the given default when a key is missing or its value cannot
        // be parsed as the type asked for.
        assertEquals(42, config.getInt("a", "number", 7));
        assertEquals(7, config.getInt("a", "bad", 7));
        assertEquals(7, config.getInt("a", "missing", 7));
        assertFalse(config.getBoolean("a", "flag", true));
        assertTrue(config.getBoolean("c", "flag", true));
        assertEquals("none", config.get("a", "missing", "none"));
    }

    @Test
    public void listsTheLangFile() throws Exception {
        // Listed entries are full paths that include the searched folder.
        assertTrue(IniConfigReader.listResourcesInJar("assets/manametalmod/lang").contains("assets/manametalmod/lang/en_US.lang"));
    }
}
