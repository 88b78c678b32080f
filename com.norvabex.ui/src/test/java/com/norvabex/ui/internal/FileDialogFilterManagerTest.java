/*
 * Checks that FileDialogFilterManager keeps its own copy of the names, so the caller's later
 * change to names[0] does not show through. toString pairs each name with its extension as
 * NUL-separated text and stops at the shorter list, so "All" has no extension and is left out.
 */
package com.norvabex.ui.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FileDialogFilterManagerTest {

    @Test
    void linuxFilterPairsNamesAndExtensionsUpToTheShorterList() {
        FileDialogFilterManager filters = new FileDialogFilterManager();
        String[] names = {"Text", "Images", "All"};
        filters.setFilterNames(names);
        filters.setFilterExtensions(new String[] {"*.txt", "*.png"});
        names[0] = "changed";

        assertEquals("Text\0*.txt\0Images\0*.png\0", filters.toString());
        assertArrayEquals(new String[] {"Text", "Images", "All"}, filters.getFilterNames());
    }
}
