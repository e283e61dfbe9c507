/*
 * Stand-in for the app server that can't be had (host side, test build only): the top-up desk.
 * It keeps the game catalogue and answers the top-up actions of the page script from it:
 *  - gameList.do: the games, each with its section letter, whether it is hot, and its charge
 *    styles (name, price in yuan);
 *  - rechargeOrder.do type (mobile | qq | game), account (the phone number, QQ number or game
 *    account), value (the face value in yuan, the Q coins, or the game's code), style (the
 *    game's charge style, 1-based) and count: checks the top-up and answers its order id, amount
 *    (yuan), title and the merchant the card payment goes to.
 * Replies are errCode "0" or errCode "1" with the reason.
 */
package com.unionpay.superatmplus.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Shop {
	/** The merchant the card payments of top-ups go to. */
	public static final String MERCHANT_ID = "898110041110002";
	public static final String MERCHANT_NAME = "便民充值";
	/** Face values (yuan) of a phone top-up. */
	public static final List<Long> PHONE_VALUES = List.of(50L, 100L);
	/** Most Q coins (one yuan each) of one top-up. */
	public static final int MAX_QQ_COINS = 1000;
	/** Most cards of one game top-up. */
	public static final int MAX_GAME_CARDS = 99;

	public static final class Game {
		public final String code;
		/** The initial of its name, which files it in the all-games list. */
		public String letter;
		public String name;
		public boolean hot;
		/** Charge style → price in cents. */
		public final Map<String, Long> styles = new LinkedHashMap<>();

		Game(String code) {
			this.code = code;
		}
	}

	public final List<Game> games = new ArrayList<>();
	private final Bank bank;

	Shop(Bank bank) {
		this.bank = bank;
	}

	public Game addGame(String code, String letter, String name, boolean hot) {
		synchronized (bank) {
			Game g = new Game(code);
			g.letter = letter;
			g.name = name;
			g.hot = hot;
			games.add(g);
			return g;
		}
	}

	/** The reply to a top-up action, or null when the action is not one of these. */
	Map<String, Object> answer(String action, Map<String, String> p) {
		synchronized (bank) {
			if (action.equals("gameList.do")) {
				List<Object> items = new ArrayList<>();
				for (Game g : games) {
					List<Object> styles = new ArrayList<>();
					for (Map.Entry<String, Long> s : g.styles.entrySet()) {
						styles.add(Map.of("name", s.getKey(), "price", Bank.yuan(s.getValue())));
					}
					items.add(Map.of("code", g.code, "letter", g.letter, "name", g.name, "hot", g.hot ? "1" : "0",
							"styles", styles));
				}
				Map<String, Object> m = AppServer.error("0", "");
				m.put("items", items);
				return m;
			}
			return action.equals("rechargeOrder.do") ? rechargeOrder(p) : null;
		}
	}

	private Map<String, Object> rechargeOrder(Map<String, String> p) {
		String type = String.valueOf(p.get("type"));
		String account = p.getOrDefault("account", "").trim();
		long value = number(p.get("value"));
		long cents;
		String title;
		if (type.equals("mobile")) {
			if (!account.matches("1\\d{10}")) {
				return AppServer.error("1", "请输入正确的手机号码");
			}
			if (!PHONE_VALUES.contains(value)) {
				return AppServer.error("1", "不支持该充值面额");
			}
			cents = value * 100;
			title = "手机充值" + value + "元 " + account;
		} else if (type.equals("qq")) {
			if (!account.matches("[1-9]\\d{4,11}")) {
				return AppServer.error("1", "请输入正确的QQ号码");
			}
			if (value < 1 || value > MAX_QQ_COINS) {
				return AppServer.error("1", "Q币数量应为1至" + MAX_QQ_COINS + "个");
			}
			cents = value * 100;
			title = "Q币" + value + "个 " + account;
		} else if (type.equals("game")) {
			Game game = null;
			for (Game g : games) {
				game = g.code.equals(p.get("value")) ? g : game;
			}
			List<String> styles = game == null ? List.of() : new ArrayList<>(game.styles.keySet());
			long style = number(p.get("style"));
			long count = number(p.get("count"));
			if (styles.isEmpty() || style < 1 || style > styles.size()) {
				return AppServer.error("1", "请选择充值类型");
			}
			if (account.isEmpty()) {
				return AppServer.error("1", "请输入游戏账号");
			}
			if (count < 1 || count > MAX_GAME_CARDS) {
				return AppServer.error("1", "购买数量应为1至" + MAX_GAME_CARDS);
			}
			String name = styles.get((int) style - 1);
			cents = game.styles.get(name) * count;
			title = game.name + " " + name + "×" + count + " " + account;
		} else {
			return AppServer.error("1", "不支持的充值类型");
		}
		Map<String, Object> m = AppServer.error("0", "");
		m.put("orderId", "R" + bank.nextSerial());
		m.put("amount", Bank.yuan(cents));
		m.put("title", title);
		m.put("merchantId", MERCHANT_ID);
		m.put("merchantName", MERCHANT_NAME);
		return m;
	}

	private static long number(String s) {
		try {
			return s == null ? -1 : (long) Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** Sample games, for the launcher and a server started from main. */
	void demo() {
		Game g = addGame("G001", "W", "问道", true);
		g.styles.put("10元点卡", 1000L);
		g.styles.put("30元点卡", 3000L);
		g = addGame("G002", "M", "梦幻西游", true);
		g.styles.put("15元点卡", 1500L);
		g.styles.put("30元点卡", 3000L);
		g = addGame("G003", "J", "剑侠情缘", false);
		g.styles.put("50元点卡", 5000L);
		g = addGame("G004", "T", "天龙八部", false);
		g.styles.put("10元点卡", 1000L);
		g.styles.put("100元点卡", 10000L);
	}
}
