package com.evdanix.modules;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdanix.onlineconfig.util.ConfigUtils;

import org.junit.Test;

/** The update check's version rule: numeric parts, missing parts count as 0, only higher is newer. */
public class ModuleRulesTest {

    @Test
    public void versionsCompareByNumericParts() {
        assertTrue(ConfigUtils.isVersionNewer("1.10", "1.9"));
        assertTrue(ConfigUtils.isVersionNewer("1.2.1", "1.2"));
        assertFalse(ConfigUtils.isVersionNewer("1.2.0", "1.2"));
        assertFalse(ConfigUtils.isVersionNewer("1.1.9", "1.2"));
        assertFalse(ConfigUtils.isVersionNewer("", "1.0"));
    }
}
