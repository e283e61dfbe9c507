/*
 * Translates short response codes into user-facing Chinese messages for a payment UI. A static
 * initializer fills one private map from code to text when the class is first loaded. Both lookup
 * methods read that map and return a fixed generic error text for any code not in it. No shown
 * code writes to the map after initialization, so lookups need no call order beyond class loading.
 */
package com.unionpay.superatmplus.ui.image;

import java.util.HashMap;
import java.util.Map;

/**
 * Declared final so it cannot be subclassed; all of its state and behaviour are static.
 */
public final class ErrorMessages {
    /**
     * Assigned null here and then replaced by the static block below. Java runs static
     * initializers in source order, so the map is filled before any method can run. Keys are
     * matched exactly and case-sensitively: most are two characters, plus a group of
     * three-character keys starting with "FF".
     */
    private static Map<String, String> codeMessages = null;
    /**
     * Public and not final, so any caller can reassign it. messageFor does not read this field, so
     * reassigning it changes neither the lookup fallback nor DEFAULT_MESSAGE.
     */
    public static String defaultMessage = "系统异常，如有疑问，请拨打40000-00000。";
    /**
     * Copies whatever reference defaultMessage holds at class initialization. Because its
     * initializer reads a non-final field, it is not a compile-time constant, so callers read it
     * at run time instead of having the text inlined into their own code.
     */
    public static final String DEFAULT_MESSAGE = defaultMessage;
    
    static {
		// HashMap gives constant-time lookup with no ordering. Class initialization finishes
		// before other threads can use the class, so the filled map is visible to every thread as
		// long as it is only read afterwards. Many distinct codes share identical text; for
		// example "12", "22" and "QB" all hold the same duplicate-submission message. A second put
		// with an existing key would silently replace the earlier text.
		codeMessages = new HashMap<String, String>();
		// Success texts are stored under "00", "11", "16", "Y1" and "Y3", so finding a code in
		// this map does not mean the transaction failed.
		codeMessages.put("00", "交易成功。");
		codeMessages.put("01", "发卡银行拒绝本次交易，请直接联系转出行客服或使用其他银行卡重新尝试支付。");
		codeMessages.put("03", "暂不支持该银行卡支付，建议您更换其他银行卡重新尝试支付或联系转出行客服。");
		codeMessages.put("04", "由于您的银行卡状态异常，请联系转出行客服。");
		codeMessages.put("05", "由于您输入的信息有误，请核对您的信息后重新尝试支付或联系转出行客服。");
		codeMessages.put("06", "转出卡余额不足，请更换其他银行卡重新尝试支付或联系转出行客服。");
		codeMessages.put("07", "交易失败，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("10", "请核对您的付款金额后重新尝试支付或联系转出行客服。");
		codeMessages.put("11", "尊敬的VIP用户，您好！您的交易已成功，感谢您的支持。");
		codeMessages.put("12", "交易信息已处理，请不要重复提交。");
		codeMessages.put("13", "累计消费金额超限或输入金额有误，请核对您的付款金额后重新尝试支付或联系转出行客服。");
		codeMessages.put("14", "由于您的银行卡状态异常或输入信息有误，请联系转出行客服或更换其他银行卡重新尝试支付。");
		codeMessages.put("15", "请检查您输入的银行卡卡号，仍有问题请联系转出行客服。");
		codeMessages.put("16", "您的交易已成功。");
		codeMessages.put("21", "您的银行卡未激活，请联系转出行客服。");
		codeMessages.put("22", "交易信息已处理，请不要重复提交。");
		codeMessages.put("25", "未能找到原交易或授权信息，请联系转出行客服。");
		codeMessages.put("30", "对不起，系统繁忙，请稍后尝试或联系转出行客服。");
		codeMessages.put("34", "由于您的银行卡状态异常，请更换其他银行卡重新尝试支付或联系转出行客服。");
		codeMessages.put("38", "您输入密码错误次数过多，请联系转出行客服。");
		codeMessages.put("40", "目前该银行暂不支持本业务，建议您更换其他银行卡重新尝试支付或联系转出行客服。");
		codeMessages.put("41", "由于您的银行卡状态异常，请更换其他银行卡重新尝试支付或联系转出行客服。");
		codeMessages.put("43", "由于您的银行卡状态异常，请更换其他银行卡重新尝试支付或联系转出行客服。");
		codeMessages.put("51", "转出卡余额不足，请更换其他银行卡重新尝试支付。");
		codeMessages.put("54", "由于您的银行卡状态异常，请更换其他银行卡重新尝试支付或联系转出行客服。");
		codeMessages.put("55", "密码错误，请重新输入。");
		codeMessages.put("57", "目前该银行暂不支持本业务，建议您更换其他银行卡重新尝试支付或联系转出行客服。");
		codeMessages.put("58", "目前该银行暂不支持本业务，建议您更换其他银行卡重新尝试支付或联系转出行客服。");
		codeMessages.put("59", "请核对您输入的银行卡背面签名栏最右侧的三位数字（CVN2码）后重新支付。");
		codeMessages.put("61", "金额超限，请更换其他银行卡重新尝试支付或联系转出行客服。");
		codeMessages.put("62", "目前该银行暂不支持本业务，建议您更换其他银行卡重新尝试支付或联系转出行客服。");
		codeMessages.put("64", "金额有误，请核对您的付款金额后重新尝试支付。");
		codeMessages.put("65", "交易次数或累计金额超限，请更换其他银行卡重新尝试支付或联系转出行客服。");
		codeMessages.put("68", "交易超时，请联系转出行客服或稍后重新尝试。");
		codeMessages.put("75", "您输入密码错误次数过多，请联系转出行客户。");
		codeMessages.put("90", "交易失败，请稍后重试或联系转出行客服。");
		codeMessages.put("91", "由于您的银行卡状态异常，请更换其他银行卡重新尝试支付或联系转出行客服。");
		codeMessages.put("92", "网络异常，请稍后重试或联系转出行客服。");
		codeMessages.put("94", "交易正在处理中，请勿重复操作，耐心等待。");
		codeMessages.put("96", "交易失败，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("97", "交易失败，请重新尝试或致电24H服务热线40000-00000。");
		codeMessages.put("98", "交易超时，请重新尝试或致电24H服务热线40000-00000。");
		codeMessages.put("99", "交易失败，请稍后重试或致电24H服务热线40000-00000。");
		// Letter-prefixed codes follow the numeric ones. Several runs share one text each, such as
		// D2 through DC and X5 through XG.
		codeMessages.put("A0", "交易失败，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("A1", "转入与转出账户币种不一致，请稍后重试或联系转出行客服。");
		codeMessages.put("A2", "交易正在处理，请联系收款方银行客服确认到账情况。");
		codeMessages.put("A3", "交易失败，请核对转入银行卡卡号。");
		codeMessages.put("A4", "交易处理中，请联系收款方银行客服确认到账情况。");
		codeMessages.put("A5", "交易处理中，请联系收款方银行客服确认到账情况。");
		codeMessages.put("A6", "交易处理中，请联系收款方银行客服确认到账情况。");
		codeMessages.put("A7", "交易失败，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("B1", "您查询的账单无欠费信息。");
		codeMessages.put("C1", "交易失败，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("CG", "您输入的账单号有误，请核对后重新填写。（如手机号，转出或者转入卡号等）");
		codeMessages.put("D1", "交易失败，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("D2", "交易失败，请稍后重试或致电90000示例客服热线。");
		codeMessages.put("D3", "交易失败，请稍后重试或致电90000示例客服热线。");
		codeMessages.put("D4", "交易失败，请稍后重试或致电90000示例客服热线。");
		codeMessages.put("D5", "交易失败，请稍后重试或致电90000示例客服热线。");
		codeMessages.put("D6", "交易失败，请稍后重试或致电90000示例客服热线。");
		codeMessages.put("D7", "交易失败，请稍后重试或致电90000示例客服热线。");
		codeMessages.put("D8", "交易失败，请稍后重试或致电90000示例客服热线。");
		codeMessages.put("D9", "交易失败，请稍后重试或致电90000示例客服热线。");
		codeMessages.put("DA", "交易失败，请稍后重试或致电90000示例客服热线。");
		codeMessages.put("DB", "交易失败，请稍后重试或致电90000示例客服热线。");
		codeMessages.put("DC", "交易失败，请稍后重试或致电90000示例客服热线。");
		codeMessages.put("E1", "您输入的账单号有误，请核对后重新填写。（如手机号，转出或者转入卡号等）");
		codeMessages.put("E2", "银行卡号错误，请重新输入。");
		codeMessages.put("E3", "您的账单已缴费，请勿重复操作。");
		codeMessages.put("E4", "单笔交易金额超限，请调整交易金额或更换其他银行卡重新尝试支付，如有疑问请联系转出行客服。");
		codeMessages.put("E5", "当日累计交易金额超限，请调整交易金额或更换其他银行卡重新尝试支付，如有疑问请联系转出行客服。");
		codeMessages.put("E6", "由于您的银行卡状态异常，请更换其他银行卡重新尝试支付或联系转出行客服。");
		codeMessages.put("E7", "密码输入错误，请重新输入。");
		codeMessages.put("E8", "交易失败，请稍后重试或致电90001示例客服热线。");
		codeMessages.put("E9", "超出可绑定用户号码的数量。");
		codeMessages.put("F1", "退货交易无效，如有疑问请联系转出行客服。");
		codeMessages.put("F2", "交易超时，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("F3", "商户状态异常，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("F4", "商户状态异常，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("F5", "交易超时，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("F6", "无效的交易币种，请致电24H服务热线40000-00000。");
		codeMessages.put("F7", "交易失败，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("F8", "交易失败，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("F9", "转出卡无效，请更换其他银行卡重新尝试支付或联系转出行客服。");
		codeMessages.put("G1", "您输入的账单号有误，请核对后重新填写。（如手机号，转出或者转入卡号等）");
		codeMessages.put("G2", "您请求的交易已失效，请联系转出行客服。");
		codeMessages.put("G3", "银行卡状态异常，请联系转出行客服。");
		codeMessages.put("G4", "您输入的账单号有误，请核对后重新填写。（如手机号，转出或者转入卡号等）");
		codeMessages.put("H1", "您发起的交易信息不一致，如有疑问请联系转出行客服。");
		codeMessages.put("H2", "交易失败，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("H3", "交易失败，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("H4", "交易失败，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("K1", "暂不支持本交易，请稍后重试或联系转出行客服。");
		codeMessages.put("L1", "暂不支持本银行卡，请稍后重试或联系转出行客服。");
		codeMessages.put("L2", "暂不支持本银行卡，请稍后重试或联系转出行客服。");
		codeMessages.put("M1", "转入卡号或姓名有误，请核对信息后重新尝试。");
		codeMessages.put("M2", "手续费有误，请核对您的转账金额后重新尝试。");
		codeMessages.put("M3", "系统繁忙，请稍后重试。如有疑问，请拨打40000-00000。");
		codeMessages.put("M4", "暂不支持转入该银行卡，请更换其他转入银行卡。");
		codeMessages.put("M5", "系统繁忙，请稍后重试。如有疑问，请拨打40000-00000。");
		codeMessages.put("M6", "单笔转账/还款金额超限，请重新输入。");
		codeMessages.put("M7", "手续费有误，请核对您的转账/还款金额后重新尝试。");
		codeMessages.put("M8", "系统繁忙，请稍后重试。如有疑问，请拨打40000-00000。");
		codeMessages.put("M9", "由于您的银行卡状态异常，请联系转出行客服。");
		codeMessages.put("MA", "系统繁忙，请稍后重试。如有疑问，请拨打40000-00000。");
		codeMessages.put("MB", "当日累计转入该卡次数超限。如有疑问，请拨打40000-00000。");
		codeMessages.put("N1", "交易金额超限，请更换其他银行卡重新尝试支付或联系转出行客服。");
		codeMessages.put("Q1", "交易正在处理，请勿重复操作，请稍后查看交易记录。如有疑问，请拨打40000-00000。");
		codeMessages.put("Q2", "交易失败，请联系转出行客服确认扣款情况。如有疑问，请拨打40000-00000。");
		codeMessages.put("Q3", "系统繁忙，请稍后重试。如有疑问，请拨打40000-00000。");
		codeMessages.put("Q4", "请核对您输入的信息后重新尝试操作。");
		codeMessages.put("Q5", "银行卡号错误，请重新输入。");
		codeMessages.put("Q6", "请核对您的转账/还款金额后重新尝试操作。");
		codeMessages.put("Q7", "银行卡号错误，请重新输入。");
		codeMessages.put("Q8", "网络异常，请稍后重新尝试操作。");
		codeMessages.put("Q9", "转入银行卡状态异常，请联系转入行客服。");
		codeMessages.put("QA", "交易失败，请稍后重试。如有疑问，请拨打40000-00000。");
		codeMessages.put("QB", "交易信息已处理，请不要重复提交。");
		codeMessages.put("QG", "系统繁忙，请稍后重试。如有疑问，请拨打40000-00000。");
		codeMessages.put("T2", "暂不支持本交易，请稍后重试或联系转出行客服。");
		codeMessages.put("X0", "很抱歉，您删除的帐号不存在或已删除");
		codeMessages.put("X1", "交易失败，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("X2", "系统维护中，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("X3", "由于您的银行卡状态异常，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("X4", "暂不支持本交易，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("X5", "系统异常，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("X6", "系统异常，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("X7", "系统异常，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("X8", "系统异常，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("X9", "系统异常，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("XA", "系统异常，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("XB", "系统异常，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("XC", "系统异常，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("XD", "系统异常，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("XE", "系统异常，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("XF", "系统异常，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("XG", "系统异常，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("XH", "未能找到原交易或授权信息，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("XI", "单笔交易金额超限，请调整交易金额或更换其他银行卡重新尝试支付，如有疑问请联系转出行客服。");
		codeMessages.put("XJ", "累计交易金额超限，请调整交易金额或更换其他银行卡重新尝试支付，如有疑问请联系转出行客服。");
		codeMessages.put("XK", "交易异常，请勿重复操作，可先查询银行卡内金额变动情况，如有问题请联系转出行客服。");
		codeMessages.put("XL", "交易超时，请稍后重试或联系转出行客服。");
		codeMessages.put("XM", "交易处理中，请联系收款方银行客服确认到账情况。");
		codeMessages.put("XN", "系统异常，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("XP", "未能找到原交易或授权信息，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("XQ", "退货与撤销金额不一致，请稍后重试或致电24H服务热线40000-00000。");
		codeMessages.put("XR", "无此信用卡，请核对信息或联系转出行客服。");
		codeMessages.put("XS", "转出卡不支持信用卡，请更换其他银行借记卡重新尝试支付。");
		codeMessages.put("XT", "您输入的银行卡信息有误，请稍后重试或联系转出行客服。");
		codeMessages.put("XU", "很抱歉，超出银行卡删除次数限制，请明天再试。");
		codeMessages.put("XV", "刷卡数量超过限制，请删除已刷卡后重新尝试。");
		codeMessages.put("Y1", "您的交易已成功。");
		codeMessages.put("Y3", "您的交易已成功。");
		codeMessages.put("Z1", "脱机交易失败。");
		codeMessages.put("Z3", "脱机交易失败。");
		// The three-character keys start here. Lookup uses the exact string, so "FF" alone or
		// lowercase "ffa" finds no entry and returns the generic text.
		codeMessages.put("FFA", "交易失败，请重新尝试。如有疑问，请拨打40000-00000。");
		codeMessages.put("FFB", "交易异常，请勿重复操作，可先查询银行卡内金额变动情况，如有问题请联系转出行客服。");
		codeMessages.put("FFC", "请重新插入刷卡器设备");
		codeMessages.put("FFD", "系统异常，请核实交易。如有疑问，请拨打40000-00000。");
		codeMessages.put("FFE", "暂不支持该银行卡支付，建议您更换其他银行卡重新尝试支付。");
		codeMessages.put("FFF", "抱歉，连接网络不成功，建议您检查手机网络和连接设置后重新尝试");
		codeMessages.put("FF9", "交易正在处理，请勿重复操作，请稍后查看交易记录。如有疑问，请拨打40000-00000。");
	}
    
    /**
     * Delegates directly to messageFor, so both names return identical results for every input,
     * including null.
     */
    public static String getMessage(String code) {
    	return messageFor(code);
    }

    // Unknown or null codes fall back to a generic system error message.
    public static String messageFor(String code) {
    	// A null code short-circuits to the fallback before the map is touched. For example, "55"
    	// is present and returns the password-error text, while "5" or " 55" (with a leading
    	// space) is absent and falls through.
    	if (code!=null && codeMessages.containsKey(code)) {
    		// Every value put in the static block is a non-null literal, so when containsKey
    		// succeeds this get returns real text.
    		return codeMessages.get(code);
    	}
    	// The fallback is a literal with the same text as the initial defaultMessage, not a read
    	// of that field. For example, messageFor("ZZ") and messageFor(null) both return this text
    	// even after defaultMessage has been reassigned.
    	return "系统异常，如有疑问，请拨打40000-00000。";
	}
}
