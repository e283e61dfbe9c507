/*
 * Stand-in for the app server that can't be had (host side, test build only): the top-up desk,
 * the web shops (mall, films, traffic penalties) and the pay server's plugin orders. It keeps the
 * game catalogue, the mall's products, the films' shows and the penalties of each car, and answers
 * from them:
 *  - gameList.do: the games, each with its section letter, whether it is hot, and its charge
 *    styles (name, price in yuan);
 *  - rechargeOrder.do type (mobile | qq | game), account (the phone number, QQ number or game
 *    account), value (the face value in yuan, the Q coins, or the game's code), style (the
 *    game's charge style, 1-based) and count: checks the top-up and answers its order id, amount
 *    (yuan), title and the merchant the card payment goes to;
 *  - <web>/entry.do (web: shop, film, turnpenalty): the address of that web shop's first page;
 *  - GET <web>/index.html, and turnpenalty/query.html?car=&engine=: the plainest HTML pages,
 *    whose buy and pay links are vpos://mallPayment?orderId=&merchantId=&merchantName=&amount=
 *    with the goods between VPOS_99MALL_PRODUCT_START and VPOS_99MALL_PRODUCT_END (name, price,
 *    count); a penalty's order id is its own, so it shows paid once the card gateway booked it;
 *  - GET marketEvent.html (the main menu's advert drawer): the preferential card BINs and their
 *    transfer fee rates; GET klf/<version>/help.html (vpos/ on wide layouts): a plain help page;
 *  - payOrder.do orderId, amount: the order text (tn) the payment plugin is started with.
 * Replies are errCode "0" or errCode "1" with the reason.
 */
package com.unionpay.superatmplus.server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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

	/** Goods of the mall, or a film's show: name and price. */
	public static final class Item {
		public final String name;
		/** In cents. */
		public long price;

		Item(String name, long price) {
			this.name = name;
			this.price = price;
		}
	}

	/** A traffic penalty of a car; its id is the order id it is paid under. */
	public static final class Penalty {
		public final String id;
		public String car;
		/** The last six characters of the car's engine number, which the query must give. */
		public String engine;
		public String time;
		public String place;
		public String reason;
		/** In cents. */
		public long fine;

		Penalty(String id) {
			this.id = id;
		}
	}

	public final List<Game> games = new ArrayList<>();
	public final List<Item> goods = new ArrayList<>();
	public final List<Item> shows = new ArrayList<>();
	public final List<Penalty> penalties = new ArrayList<>();
	/** Plugin order texts (tn) handed out, with the order id each is for. */
	public final Map<String, String> pluginOrders = new LinkedHashMap<>();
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
			if (action.equals("payOrder.do")) {
				if (p.get("orderId") == null || number(p.get("amount")) < 0) {
					return AppServer.error("1", "订单信息不全");
				}
				String tn = "TN" + bank.nextSerial();
				pluginOrders.put(tn, p.get("orderId"));
				Map<String, Object> m = AppServer.error("0", "");
				m.put("tn", tn);
				return m;
			}
			return action.equals("rechargeOrder.do") ? rechargeOrder(p) : null;
		}
	}

	/** <web>/entry.do: the address of the web shop's first page. */
	Map<String, Object> entry(String base, String path) {
		String web = path.substring(0, path.lastIndexOf('/') + 1);
		if (!web.equals("shop/") && !web.equals("film/") && !web.equals("turnpenalty/")) {
			return AppServer.error("1", "暂不提供该服务");
		}
		Map<String, Object> m = AppServer.error("0", "");
		m.put("url", base + web + "index.html");
		return m;
	}

	/** A page of the web shops, the advert drawer or the help (path below /service/), or null when there is none. */
	String page(String path, Map<String, String> q) {
		synchronized (bank) {
			StringBuilder b = new StringBuilder();
			if (path.equals("shop/index.html") || path.equals("film/index.html")) {
				boolean shop = path.startsWith("shop");
				for (Item i : shop ? goods : shows) {
					b.append("<li>").append(i.name).append(" ￥").append(Bank.yuan(i.price)).append(" <a href=\"")
							.append(link("M" + bank.nextSerial(), shop ? "898110041110003" : "898110041110004",
									shop ? "99无限商城" : "电影票", i))
							.append("\">").append(shop ? "购买" : "购票").append("</a></li>");
				}
				return html(shop ? "99无限商城" : "电影票", "<ul>" + b + "</ul>");
			} else if (path.equals("turnpenalty/index.html")) {
				return html("全国交罚", "<form action=\"query.html\">车牌号码 <input name=\"car\"> 发动机号后六位 "
						+ "<input name=\"engine\"> <input type=\"submit\" value=\"查询\"></form>");
			} else if (path.equals("turnpenalty/query.html")) {
				for (Penalty pe : penalties) {
					if (pe.car.equalsIgnoreCase(q.getOrDefault("car", "").trim()) && pe.engine.equals(q.get("engine"))) {
						b.append("<li>").append(pe.time).append(' ').append(pe.place).append(' ').append(pe.reason)
								.append(" 罚款￥").append(Bank.yuan(pe.fine)).append(bank.findOrder(pe.id) != null ? " 已缴"
										: " <a href=\"" + link(pe.id, "898110041110005", "交通罚没", new Item(pe.reason, pe.fine))
												+ "\">缴纳</a>")
								.append("</li>");
					}
				}
				return html("全国交罚", b.length() == 0 ? "<p>未查到该车辆的违章记录</p>" : "<ul>" + b + "</ul>");
			} else if (path.equals("marketEvent.html")) {
				for (String bin : bank.prefBins) {
					String card = bin.replaceFirst("^[IO]", "");
					if (!bin.startsWith("O")) {
						b.append("<li>收款卡 ").append(card).append(" 开头，转账手续费率 ").append(bank.inRate).append("%</li>");
					}
					if (!bin.startsWith("I")) {
						b.append("<li>付款卡 ").append(card).append(" 开头，转账手续费率 ").append(bank.outRate).append("%</li>");
					}
				}
				return html("优惠活动", b.length() == 0 ? "<p>暂无优惠活动</p>" : "<ul>" + b + "</ul>");
			} else if (path.matches("(klf|vpos)/[^/]+/help\\.html")) {
				return html("帮助", "");
			}
			return null;
		}
	}

	private static String link(String orderId, String merchantId, String merchantName, Item item) {
		String params = "orderId=" + orderId + "&merchantId=" + merchantId + "&merchantName=" + merchantName + "&amount="
				+ Bank.yuan(item.price) + "&VPOS_99MALL_PRODUCT_START=&name=" + item.name + "&price=" + Bank.yuan(item.price)
				+ "&count=1&VPOS_99MALL_PRODUCT_END=";
		return "vpos://mallPayment?" + URLEncoder.encode(params, StandardCharsets.UTF_8);
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1>" + body + "</body></html>";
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
		goods.add(new Item("iPhone 5s 16G", 488800));
		goods.add(new Item("移动电源 10000mAh", 9900));
		shows.add(new Item("星际穿越 万达影城 19:30", 6000));
		shows.add(new Item("星际穿越 万达影城 21:50", 4500));
		Penalty pe = new Penalty("P20140501001");
		pe.car = "沪A12345";
		pe.engine = "123456";
		pe.time = "2014-05-01 08:30";
		pe.place = "延安高架路";
		pe.reason = "违反禁令标志指示";
		pe.fine = 20000;
		penalties.add(pe);
	}
}
