/*
 * The payment endpoints of the stand-in server (the pay module's order host and cashier host).
 * Orders and cashier payment orders are set by the operator (a test) through
 * of(server).addOrder/addPaymentOrder. The order host: prepare_pay opens a trade for a part of an
 * order's pending amount (refused when the order is unknown or the amount is not above zero or above
 * what is pending) and answers its pay params with a sign of its own; paid_in_process marks a signed
 * trade paid (the app sends it once the payer has paid, the only word of it this server gets: there
 * is no Alipay server to notify it); trade_records answers an order's totals and its paid trades.
 * The cashier host: mobilePay v4 signs a prepared trade for Alipay when the amount, the trade and the
 * sign are the ones prepare_pay gave; v5 signs a payment of a cashier payment order for the channel
 * asked (Alipay's order info, WeChat's prepay fields) when its business code and sign are the
 * order's and the amount is pending; queryRecords answers a payment order's totals and its paid
 * payments (none get paid here: no payment channel notifies this server).
 */
package stubs.server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PayEndpoints {

    public static final int CODE_NO_ORDER = 4041;
    public static final int CODE_BAD_AMOUNT = 4001;
    public static final int CODE_BAD_SIGN = 4031;

    private static final Map<StubServer, PayEndpoints> INSTANCES = Collections.synchronizedMap(new java.util.WeakHashMap<StubServer, PayEndpoints>());

    /** An order (or cashier payment order) and the trades opened on it. */
    private static final class Order {
        final String code;
        final BigDecimal total;
        final String businessCode;
        final String sign;
        final List<Trade> trades = new ArrayList<>();

        Order(String code, BigDecimal total, String businessCode, String sign) {
            this.code = code;
            this.total = total;
            this.businessCode = businessCode;
            this.sign = sign;
        }

        synchronized BigDecimal paid() {
            BigDecimal paid = BigDecimal.ZERO;
            for (Trade t : trades) {
                if (t.paidAt != null) {
                    paid = paid.add(t.amount);
                }
            }
            return paid;
        }

        BigDecimal pending() {
            return total.subtract(paid());
        }
    }

    private static final class Trade {
        final String tradeCode;
        final BigDecimal amount;
        final String payerId;
        final String sign = UUID.randomUUID().toString();
        boolean signed;
        String paidAt;

        Trade(String tradeCode, BigDecimal amount, String payerId) {
            this.tradeCode = tradeCode;
            this.amount = amount;
            this.payerId = payerId;
        }
    }

    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Map<String, Order> paymentOrders = new ConcurrentHashMap<>();
    private final Map<String, Trade> trades = new ConcurrentHashMap<>();

    public static PayEndpoints of(StubServer server) {
        return INSTANCES.get(server);
    }

    /** An order of the order host, with its total in yuan. */
    public void addOrder(String orderCode, String totalYuan) {
        orders.put(orderCode, new Order(orderCode, new BigDecimal(totalYuan), null, null));
    }

    /** A cashier payment order, with its total in yuan, and the business code and sign it is paid with. */
    public void addPaymentOrder(String paymentOrderNo, String totalYuan, String businessCode, String sign) {
        paymentOrders.put(paymentOrderNo, new Order(paymentOrderNo, new BigDecimal(totalYuan), businessCode, sign));
    }

    public static void install(StubServer server) {
        final PayEndpoints pay = new PayEndpoints();
        INSTANCES.put(server, pay);
        server.route("/app/trade/prepare_pay", r -> {
            Order order = known(pay.orders, r.param("order_code"));
            BigDecimal amount = amount(r.param("amount"), BigDecimal.ONE, order);
            Trade trade;
            synchronized (order) {
                trade = new Trade(order.code + "-" + (order.trades.size() + 1), amount, r.param("payer_id"));
                order.trades.add(trade);
            }
            pay.trades.put(trade.tradeCode, trade);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("outer_trade_no", trade.tradeCode);
            data.put("money_amount", amount.doubleValue());
            data.put("orderId", trade.tradeCode);
            data.put("trade_list", order.code);
            data.put("business_code", "trade");
            data.put("sign", trade.sign);
            return data;
        });
        server.route("/payment/v4/mobilePay.htm", r -> {
            Trade trade = pay.trades.get(String.valueOf(r.param("orderId")));
            if (trade == null || !trade.sign.equals(r.param("sign"))
                    || !fen(trade.amount).equals(r.param("amountFens"))) {
                throw new StubServer.Failure(CODE_BAD_SIGN, "sign mismatch");
            }
            trade.signed = true;
            return orderInfo(trade.tradeCode, r.param("amountFens"), r.param("channelName"));
        });
        server.route("/app/trade/paid_in_process", r -> {
            Trade trade = pay.trades.get(String.valueOf(r.param("trade_code")));
            if (trade == null || !trade.signed) {
                throw new StubServer.Failure(CODE_NO_ORDER, "no such trade");
            }
            synchronized (trade) {
                if (trade.paidAt == null) {
                    trade.paidAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                }
            }
            return null;
        });
        server.route("/app/trade/trade_records", r -> records(known(pay.orders, r.param("order_code"))));
        server.route("/payment/v5/mobilePay.htm", r -> {
            Order order = known(pay.paymentOrders, r.param("paymentOrderNo"));
            if (!String.valueOf(order.businessCode).equals(r.param("businessCode"))
                    || !String.valueOf(order.sign).equals(r.param("sign"))) {
                throw new StubServer.Failure(CODE_BAD_SIGN, "sign mismatch");
            }
            BigDecimal amount = amount(r.param("amountFens"), new BigDecimal(100), order);
            Trade trade;
            synchronized (order) {
                trade = new Trade(order.code + "-" + (order.trades.size() + 1), amount, null);
                trade.signed = true;
                order.trades.add(trade);
            }
            if ("WEIXIN".equals(r.param("channelName"))) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("prepayid", trade.tradeCode);
                data.put("package", "Sign=WXPay");
                data.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
                data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                data.put("sign", trade.sign);
                return data;
            }
            return orderInfo(trade.tradeCode, fen(amount), r.param("channelName"));
        });
        server.route("/payorder/queryRecords.json", r -> records(known(pay.paymentOrders, r.param("payment_order_no"))));
    }

    private static Order known(Map<String, Order> orders, String code) {
        Order order = code == null ? null : orders.get(code);
        if (order == null) {
            throw new StubServer.Failure(CODE_NO_ORDER, "no such order");
        }
        return order;
    }

    /** The amount sent (in units of one yuan over perUnit), refused unless above zero and not above what is pending. */
    private static BigDecimal amount(String sent, BigDecimal perUnit, Order order) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(sent).divide(perUnit);
        } catch (RuntimeException e) {
            throw new StubServer.Failure(CODE_BAD_AMOUNT, "bad amount");
        }
        if (amount.signum() <= 0 || amount.compareTo(order.pending()) > 0) {
            throw new StubServer.Failure(CODE_BAD_AMOUNT, "amount over pending");
        }
        return amount;
    }

    private static String fen(BigDecimal yuan) {
        return yuan.multiply(new BigDecimal(100)).setScale(0, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    private static Map<String, Object> orderInfo(String tradeCode, String amountFens, String channel) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order_info", "out_trade_no=" + tradeCode + "&total_fee=" + amountFens + "&channel=" + channel);
        data.put("outer_trade_no", tradeCode);
        return data;
    }

    private static Map<String, Object> records(Order order) {
        List<Map<String, Object>> paid = new ArrayList<>();
        synchronized (order) {
            for (Trade t : order.trades) {
                if (t.paidAt != null) {
                    Map<String, Object> record = new LinkedHashMap<>();
                    record.put("trade_code", t.tradeCode);
                    record.put("order_code", order.code);
                    record.put("amount_yuan", t.amount.doubleValue());
                    record.put("payer_id", t.payerId);
                    record.put("pay_method", "alipay");
                    record.put("created_at", t.paidAt);
                    paid.add(record);
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order_code", order.code);
        data.put("order_total_amount", order.total.doubleValue());
        data.put("already_paid_amount", order.paid().doubleValue());
        data.put("pending_amount", order.pending().doubleValue());
        data.put("trade_records", paid);
        return data;
    }
}
