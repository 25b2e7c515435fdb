/*
 * Checks the text IDataLister.toString builds from an IData. Each line holds a key, its value and
 * the value's simple class name, separated by tabs. Entries of a nested IData, or of an IData[]
 * element, are listed one tab further in. An empty IData gives an "empty cursor" text without the
 * column header. The lines helper splits the listing on newlines, so each test looks for whole
 * lines in any order.
 */
package com.wm.isextdc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wm.data.IData;
import com.wm.data.IDataFactory;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** IDataLister lists any IData readably. */
class IDataListerTest
{
    private static List<String> lines(IData data)
    {
        // Splitting on "\n" means each assertion must match a full line exactly, tabs included,
        // while the order of lines goes unchecked.
        return Arrays.asList(IDataLister.toString(data).split("\n"));
    }

    @Test
    void listsEveryKeyWithValueAndClassNestedOneTabFurther()
    {
        IData deep = IDataFactory.create(new Object[][] {{"level", "2"}});
        IData inner = IDataFactory.create(new Object[][] {{"count", "3"}, {"deep", deep}});
        IData row = IDataFactory.create(new Object[][] {{"id", "r1"}});
        IData data = IDataFactory.create(new Object[][] {
            {"name", "orders"},
            {"note", null},
            {"inner", inner},
            {"rows", new IData[] {row}},
            {"tags", new String[] {"a", "b"}}});
        // The class name is read from a real IData, so the expected lines hold whichever
        // implementation IDataFactory returns.
        String idataClass = inner.getClass().getSimpleName();

        List<String> lines = lines(data);

        assertTrue(lines.contains("name\torders\tString"), lines.toString());
        assertTrue(lines.contains("note\tnull\tnull"), lines.toString());
        // For a nested IData the value column is the IData's own toString, so the expected text is
        // built from the object itself.
        assertTrue(lines.contains("inner\t" + inner + "\t" + idataClass), lines.toString());
        assertTrue(lines.contains("\tcount\t3\tString"), lines.toString());
        assertTrue(lines.contains("\tdeep\t" + deep + "\t" + idataClass), lines.toString());
        assertTrue(lines.contains("\t\tlevel\t2\tString"), lines.toString());
        // Arrays show a length summary instead of their contents, yet the IData[] element's keys
        // still appear one tab in.
        assertTrue(lines.contains("rows\tIData[] len=1\tIData[]"), lines.toString());
        assertTrue(lines.contains("\tid\tr1\tString"), lines.toString());
        assertTrue(lines.contains("tags\tString[] len=2\tString[]"), lines.toString());
        // Only the line ending is checked for String[] elements, which leaves the prefix before
        // the element free.
        assertTrue(lines.stream().anyMatch(l -> l.endsWith("a class: String")), lines.toString());
        assertTrue(lines.stream().anyMatch(l -> l.endsWith("b class: String")), lines.toString());
    }

    @Test
    void emptyIDataPrintsEmptyCursor()
    {
        String listing = IDataLister.toString(IDataFactory.create());

        assertTrue(listing.contains("empty cursor"), listing);
        // The "key\tval" header must be absent, so empty input takes a path of its own.
        assertFalse(listing.contains("key\tval"), listing);
    }
}
