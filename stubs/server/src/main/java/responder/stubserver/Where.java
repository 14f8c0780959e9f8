/*
 * Replacement portal and mission server for tries and tests: NOT the real portal or mission server.
 * Where: a small recursive-descent parser and evaluator for the SQL where clauses of feature-layer
 * queries: comparisons (= <> != < <= > >=), AND / OR / NOT, IN (...), LIKE, IS [NOT] NULL,
 * BETWEEN ... AND ..., TIMESTAMP '...' and DATE '...' literals, and parentheses. Field names are
 * case-insensitive; GUIDs compare whatever their braces and letter case; NULL follows SQL's
 * three-valued logic.
 */
package responder.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Turns a where clause into a tree of Node lambdas: tokenize splits the text once in the
 * constructor, then or, and, not, predicate and operand descend by precedence, consuming tokens
 * through pos, and parse rejects any tokens left over. Field names are resolved against the layer
 * while parsing, so an unknown field fails at parse time, while values are read from each
 * feature's attributes only at eval time. Conditions yield TRUE, FALSE or null for unknown, and
 * matches keeps only TRUE; for example, a feature whose x is null fails both x = 1 and NOT x = 1.
 */
final class Where {

    interface Node {
        /** A Boolean (null: unknown) for conditions; a Double, String or null for operands. */
        Object eval(JsonObject attributes);
    }

    /** A where clause that cannot be read. */
    static final class SyntaxException extends RuntimeException {
        SyntaxException(String message) {
            super(message);
        }
    }

    private final Store.Layer layer;
    private final List<String> tokens = new ArrayList<>();
    private int pos;

    private Where(Store.Layer layer, String clause) {
        this.layer = layer;
        tokenize(clause);
    }

    /** Parses the clause against the layer's fields; an empty clause matches every feature. */
    static Node parse(Store.Layer layer, String clause) {
        if (clause == null || clause.trim().isEmpty()) return a -> Boolean.TRUE;
        Where w = new Where(layer, clause);
        Node n = w.or();
        if (w.pos < w.tokens.size()) throw new SyntaxException("Unexpected '" + w.tokens.get(w.pos) + "'");
        return n;
    }

    static boolean matches(Node n, JsonObject attributes) {
        return Boolean.TRUE.equals(n.eval(attributes));
    }

    // ---- grammar ----

    private Node or() {
        Node left = and();
        while (accept("OR")) {
            Node l = left, r = and();
            left = a -> {
                Object x = l.eval(a), y = r.eval(a);
                if (Boolean.TRUE.equals(x) || Boolean.TRUE.equals(y)) return Boolean.TRUE;
                return x == null || y == null ? null : Boolean.FALSE;
            };
        }
        return left;
    }

    private Node and() {
        Node left = not();
        while (accept("AND")) {
            Node l = left, r = not();
            left = a -> {
                Object x = l.eval(a), y = r.eval(a);
                if (Boolean.FALSE.equals(x) || Boolean.FALSE.equals(y)) return Boolean.FALSE;
                return x == null || y == null ? null : Boolean.TRUE;
            };
        }
        return left;
    }

    private Node not() {
        if (accept("NOT")) {
            Node n = not();
            return a -> negate(n.eval(a));
        }
        return predicate();
    }

    private Node predicate() {
        if (accept("(")) {
            Node n = or();
            expect(")");
            return n;
        }
        Node left = operand();
        if (accept("IS")) {
            boolean not = accept("NOT");
            expect("NULL");
            return a -> (left.eval(a) == null) != not;
        }
        boolean not = accept("NOT");
        Node result;
        if (accept("BETWEEN")) {
            Node low = operand();
            expect("AND");
            Node high = operand();
            result = a -> {
                Integer c1 = compare(left.eval(a), low.eval(a)), c2 = compare(left.eval(a), high.eval(a));
                return c1 == null || c2 == null ? null : c1 >= 0 && c2 <= 0;
            };
        } else if (accept("IN")) {
            expect("(");
            List<Node> list = new ArrayList<>();
            do list.add(operand()); while (accept(","));
            expect(")");
            result = a -> {
                Object v = left.eval(a);
                if (v == null) return null;
                for (Node n : list) {
                    Integer c = compare(v, n.eval(a));
                    if (c != null && c == 0) return Boolean.TRUE;
                }
                return Boolean.FALSE;
            };
        } else if (accept("LIKE")) {
            Node pattern = operand();
            result = a -> {
                Object v = left.eval(a), p = pattern.eval(a);
                if (v == null || p == null) return null;
                return like(String.valueOf(p)).matcher(text(v)).matches();
            };
        } else {
            if (not) throw new SyntaxException("NOT must come before BETWEEN, IN or LIKE here");
            String op = next();
            Node right = operand();
            switch (op) {
                case "=": return a -> test(left, right, a, c -> c == 0);
                case "<>": case "!=": return a -> test(left, right, a, c -> c != 0);
                case "<": return a -> test(left, right, a, c -> c < 0);
                case "<=": return a -> test(left, right, a, c -> c <= 0);
                case ">": return a -> test(left, right, a, c -> c > 0);
                case ">=": return a -> test(left, right, a, c -> c >= 0);
                default: throw new SyntaxException("Unknown operator '" + op + "'");
            }
        }
        return not ? a -> negate(result.eval(a)) : result;
    }

    private Node operand() {
        String t = next();
        if (t.startsWith("'")) {
            String s = t.substring(1);
            return a -> s;
        }
        String upper = t.toUpperCase(Locale.ROOT);
        if ((upper.equals("TIMESTAMP") || upper.equals("DATE")) && peek().startsWith("'")) {
            Double ms = timestamp(next().substring(1));
            if (ms == null) throw new SyntaxException("Bad date literal after " + t);
            return a -> ms;
        }
        if (upper.equals("NULL")) return a -> null;
        if (Character.isDigit(t.charAt(0)) || t.charAt(0) == '-' || t.charAt(0) == '.') {
            Double d = Double.valueOf(t);
            return a -> d;
        }
        if (upper.equals("UPPER") || upper.equals("LOWER")) {
            expect("(");
            Node inner = operand();
            expect(")");
            boolean up = upper.equals("UPPER");
            return a -> {
                Object v = inner.eval(a);
                return v == null ? null : up ? text(v).toUpperCase(Locale.ROOT) : text(v).toLowerCase(Locale.ROOT);
            };
        }
        JsonObject field = layer.field(t);
        if (field == null) throw new SyntaxException("Invalid field: " + t);
        String name = Store.str(field.get("name"));
        String type = Store.str(field.get("type"));
        boolean guid = "esriFieldTypeGUID".equals(type) || "esriFieldTypeGlobalID".equals(type);
        return a -> {
            JsonElement v = a.get(name);
            if (v == null || v.isJsonNull()) return null;
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) return v.getAsDouble();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean()) return v.getAsBoolean() ? 1.0 : 0.0;
            String s = v.isJsonPrimitive() ? v.getAsString() : v.toString();
            return guid ? s.toUpperCase(Locale.ROOT) : s;
        };
    }

    // ---- values ----

    private interface IntTest {
        boolean test(int c);
    }

    private static Object test(Node l, Node r, JsonObject a, IntTest t) {
        Integer c = compare(l.eval(a), r.eval(a));
        return c == null ? null : t.test(c);
    }

    /** SQL comparison: null when either side is NULL; a number meets a string by reading the string as a number or a timestamp. */
    private static Integer compare(Object x, Object y) {
        if (x == null || y == null) return null;
        if (x instanceof Double && y instanceof String) y = number((String) y);
        else if (y instanceof Double && x instanceof String) x = number((String) x);
        if (x == null || y == null) return null;
        if (x instanceof Double && y instanceof Double) return Double.compare((Double) x, (Double) y);
        String a = text(x), b = text(y);
        if (looksLikeGuid(a) || looksLikeGuid(b)) return bare(a).compareToIgnoreCase(bare(b));
        return a.compareTo(b);
    }

    /** A GUID with or without its braces, in either letter case. */
    private static boolean looksLikeGuid(String s) {
        return GUID.matcher(s).matches();
    }

    private static String bare(String s) {
        return GUID.matcher(s).matches() ? s.replace("{", "").replace("}", "") : s;
    }

    private static final Pattern GUID = Pattern.compile("\\{?\\p{XDigit}{8}(-\\p{XDigit}{4}){3}-\\p{XDigit}{12}\\}?");

    private static Double number(String s) {
        try {
            return Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return timestamp(s);
        }
    }

    /** 'yyyy-MM-dd HH:mm:ss' (or only the date) in UTC, as epoch milliseconds. */
    static Double timestamp(String s) {
        String t = s.trim().replace('T', ' ');
        try {
            if (t.length() <= 10) return (double) LocalDate.parse(t).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
            if (t.length() == 16) t = t + ":00";
            if (t.length() > 19) t = t.substring(0, 19);
            return (double) LocalDateTime.parse(t, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).toInstant(ZoneOffset.UTC).toEpochMilli();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(Object v) {
        if (v instanceof Double) {
            double d = (Double) v;
            return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : String.valueOf(d);
        }
        return String.valueOf(v);
    }

    private static Pattern like(String p) {
        StringBuilder re = new StringBuilder();
        for (char c : p.toCharArray()) {
            if (c == '%') re.append(".*");
            else if (c == '_') re.append('.');
            else re.append(Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }

    private static Object negate(Object b) {
        return b == null ? null : !((Boolean) b);
    }

    // ---- tokens ----

    private void tokenize(String s) {
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '\'') {
                StringBuilder b = new StringBuilder("'");
                i++;
                while (true) {
                    if (i >= s.length()) throw new SyntaxException("Unclosed string");
                    char d = s.charAt(i++);
                    if (d == '\'') {
                        if (i < s.length() && s.charAt(i) == '\'') {
                            b.append('\'');
                            i++;
                        } else break;
                    } else b.append(d);
                }
                tokens.add(b.toString());
            } else if ("(),=".indexOf(c) >= 0) {
                tokens.add(String.valueOf(c));
                i++;
            } else if (c == '<' || c == '>' || c == '!') {
                int j = i + 1;
                if (j < s.length() && (s.charAt(j) == '=' || (c == '<' && s.charAt(j) == '>'))) j++;
                tokens.add(s.substring(i, j));
                i = j;
            } else if (Character.isDigit(c) || ((c == '-' || c == '.') && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1)))) {
                int j = i + 1;
                while (j < s.length() && (Character.isDigit(s.charAt(j)) || s.charAt(j) == '.' || s.charAt(j) == 'e' || s.charAt(j) == 'E')) j++;
                tokens.add(s.substring(i, j));
                i = j;
            } else if (Character.isLetter(c) || c == '_' || c == '"') {
                boolean quoted = c == '"';
                int j = i + 1;
                while (j < s.length() && (quoted ? s.charAt(j) != '"' : Character.isLetterOrDigit(s.charAt(j)) || s.charAt(j) == '_' || s.charAt(j) == '.')) j++;
                tokens.add(quoted ? s.substring(i + 1, j) : s.substring(i, j));
                i = quoted ? j + 1 : j;
            } else {
                throw new SyntaxException("Unexpected character '" + c + "'");
            }
        }
    }

    private String peek() {
        return pos < tokens.size() ? tokens.get(pos) : "";
    }

    private String next() {
        if (pos >= tokens.size()) throw new SyntaxException("Unexpected end of clause");
        return tokens.get(pos++);
    }

    private boolean accept(String keyword) {
        String t = peek();
        boolean word = Character.isLetter(keyword.charAt(0));
        if (word ? t.equalsIgnoreCase(keyword) : t.equals(keyword)) {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(String keyword) {
        if (!accept(keyword)) throw new SyntaxException("Expected " + keyword + " but found '" + peek() + "'");
    }
}
