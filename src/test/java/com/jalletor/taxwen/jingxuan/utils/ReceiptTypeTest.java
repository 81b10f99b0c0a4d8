/*
 * Checks that ReceiptType.getName turns two-character type codes into invoice names, and returns
 * an empty string for a code it does not know, such as 99.
 */
package com.jalletor.taxwen.jingxuan.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ReceiptTypeTest {

    @Test
    public void typeCodeNamesTheInvoiceAndAnUnknownCodeNamesNothing() {
        assertEquals("增值税专用发票", ReceiptType.getName("01"));
        assertEquals("增值税普通发票(电子)", ReceiptType.getName("10"));
        assertEquals("", ReceiptType.getName("99"));
    }
}
