/*
 * Checks ReceiptUtils.getReceiptTypeByCode on ten- and twelve-digit invoice codes. 99 comes back
 * for a code no rule matches and for another length, such as five digits.
 */
package com.jalletor.taxwen.jingxuan.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The invoice type that an invoice code implies, which decides the fields of the hand-entry forms. */
public class ReceiptUtilsTest {

    @Test
    public void tenDigitCodesAreTypedByTheirEighthDigit() {
        // For ten digits the eighth digit decides: 1 and 5 give 01, 3 gives 04, 7 gives 02 and 9
        // gives 99.
        assertEquals("01", ReceiptUtils.getReceiptTypeByCode("3100171130"));
        assertEquals("01", ReceiptUtils.getReceiptTypeByCode("3100171530"));
        assertEquals("04", ReceiptUtils.getReceiptTypeByCode("4403193320"));
        assertEquals("02", ReceiptUtils.getReceiptTypeByCode("4403191720"));
        assertEquals("99", ReceiptUtils.getReceiptTypeByCode("4403191900"));
    }

    @Test
    public void twelveDigitCodesAreTypedByTheirListPrefixAndEnd() {
        // For these twelve-digit codes, endings 10 and 11 give 10, 06 gives 11, 04 gives 99, and
        // 144031929000 gives 03.
        assertEquals("10", ReceiptUtils.getReceiptTypeByCode("144031539110"));
        assertEquals("10", ReceiptUtils.getReceiptTypeByCode("044031900111"));
        assertEquals("11", ReceiptUtils.getReceiptTypeByCode("044031900106"));
        assertEquals("03", ReceiptUtils.getReceiptTypeByCode("144031929000"));
        assertEquals("99", ReceiptUtils.getReceiptTypeByCode("044031900104"));
        assertEquals("99", ReceiptUtils.getReceiptTypeByCode("12345"));
    }
}
