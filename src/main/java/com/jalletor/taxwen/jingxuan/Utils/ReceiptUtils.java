/*
 * Parses comma-separated invoice strings into ReceiptInfo or NoteItem records, and infers a type
 * code from an invoice code's length and digits.
 */
package com.jalletor.taxwen.jingxuan.utils;

import com.jalletor.taxwen.jingxuan.entity.NoteItem;

public class ReceiptUtils {
    public static void main(String[] args) {
	System.out.println(ReceiptUtils.getReceiptTypeByCode("4600162130"));
	ReceiptUtils.getReceiptInfo("01,10,033001600111,06873524,141.51,20161003,80150874674169377457,2839");
    }
    /**
   * 属于电子普通发票的发票代码
   */
    private static final String[] code = { "144031539110", "131001570151","133011501118","111001571071" };
    /**
     * Field 1 is the type. Types 01-03 carry no check code; other types need field 6 and keep its
     * last six characters, so the main() sample (type "10") gives "377457". Fewer than six fields,
     * or a type outside 01-03 with only six fields, returns null.
     */
    public static ReceiptInfo getReceiptInfo(String code) {
	ReceiptInfo info = null;
	String[] infos = code.split(",");
	if (infos.length < 6) {
	    return null;
	}

	if (infos[1].equals("01") || infos[1].equals("02") || infos[1].equals("03")) {
	    info = new ReceiptInfo(infos[1], infos[2], infos[3], infos[4], infos[5], null);
	} else if (infos.length > 6) {
	    info = new ReceiptInfo(infos[1], infos[2], infos[3], infos[4], infos[5],

		    infos[6].substring(infos[6].length() - 6, infos[6].length()));
	}
	return info;
    }
    /**
   * 解析为NoteItem，失败时返回null
   */
    public static NoteItem getReceiptInfo2(String code) {
	NoteItem info = null;
	try {
	    String[] infos = code.split(",");

	    if (infos[1].equals("01") || infos[1].equals("02") || infos[1].equals("03")) {
		info = new NoteItem(infos[1], infos[2], infos[3], infos[4], infos[5], null);
	    } else {
		info = new NoteItem(infos[1], infos[2], infos[3], infos[4], infos[5],

			infos[6].substring(infos[6].length() - 6, infos[6].length()));
	    }
	} catch (Exception e) {
	}
	return info;
    }

    /**
     * Unmatched codes, and lengths other than 10 or 12, give "99". For 10 digits the eighth
     * character decides: "4600162130" has '1' there, so it gives "01".
     */
    public static String getReceiptTypeByCode(String receiptCode) {
		String type = "99";
		if(receiptCode.length() == 12){
			String digit = receiptCode.substring(7, 8);

		    for (int i = 0; i < ReceiptUtils.code.length; i++) {
			if (receiptCode.equals(ReceiptUtils.code[i])) {
			    type = "10";
			    break;
			}
		    }

		// Reference comparison works because type only ever holds string literals, which are
		// interned.
		if (type == "99") {
		    if (receiptCode.charAt(0) == '0' && receiptCode.substring(10, 12).equals("11")) {
			type = "10";
		    }

		    if (receiptCode.charAt(0) == '0'
			    && (receiptCode.substring(10, 12).equals("06") || receiptCode.substring(10, 12).equals("07"))) {
			type = "11";
		    }
		}

		if (type == "99" && digit.equals("2") && receiptCode.charAt(0) != '0') {
		    type = "03";
		}
		return type;
		}
		if(receiptCode.length() == 10){
			String digit = receiptCode.substring(7, 8);
			if (digit.equals("1")||digit.equals("5")){
				type= "01";
			} else if (digit.equals("6")||digit.equals("3")){
				type= "04";
			} else if (digit.equals("7")||digit.equals("2")){
				type= "02";
			}
		}
	return type;
    }
}
