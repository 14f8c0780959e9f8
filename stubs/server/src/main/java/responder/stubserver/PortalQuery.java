/*
 * Replacement portal and mission server for tries and tests: NOT the real portal or mission server.
 * PortalQuery: the portal's search string ("q") for items, groups and users, read by a small
 * recursive-descent parser: field:value and field:"a phrase" terms (a space may follow the colon),
 * bare words, AND, OR, NOT (also as "A NOT B" = A AND NOT B), parentheses; terms side by side are
 * taken as AND; -field:value is NOT field:value. Fields: id, owner, orgid, group, access, username
 * match exactly; type matches a run of words of the type (so type:"Image" also finds "Image
 * Service"); typekeywords and tags match a whole keyword; title, description, snippet, name,
 * fullname contain the phrase. Case is ignored.
 */
package responder.stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

final class PortalQuery {

    /** The values a searched record has under a field name (lower case). */
    interface Record {
        List<String> values(String field);
    }

    private final List<String> tokens = new ArrayList<>();
    private int pos;

    private PortalQuery(String q) {
        int i = 0;
        while (i < q.length()) {
            char c = q.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '(' || c == ')' || c == ':') {
                tokens.add(String.valueOf(c));
                i++;
            } else if (c == '"') {
                int j = q.indexOf('"', i + 1);
                if (j < 0) j = q.length();
                tokens.add("\"" + q.substring(i + 1, j));
                i = j + 1;
            } else {
                int j = i;
                while (j < q.length() && !Character.isWhitespace(q.charAt(j)) && "():\"".indexOf(q.charAt(j)) < 0) j++;
                tokens.add(q.substring(i, j));
                i = j;
            }
        }
    }

    static Predicate<Record> parse(String q) {
        if (q == null || q.trim().isEmpty()) return r -> true;
        PortalQuery p = new PortalQuery(q);
        Predicate<Record> result = p.or();
        if (p.pos < p.tokens.size()) throw new IllegalArgumentException("Unexpected '" + p.tokens.get(p.pos) + "' in query");
        return result;
    }

    private Predicate<Record> or() {
        Predicate<Record> left = and();
        while (accept("OR")) left = left.or(and());
        return left;
    }

    private Predicate<Record> and() {
        Predicate<Record> left = unary();
        while (pos < tokens.size() && !peek().equals(")") && !peek().equals("OR")) {
            if (accept("AND")) left = left.and(unary());
            else if (accept("NOT")) left = left.and(unary().negate());
            else left = left.and(unary());
        }
        return left;
    }

    private Predicate<Record> unary() {
        if (accept("NOT")) return unary().negate();
        if (accept("(")) {
            Predicate<Record> inner = or();
            if (!accept(")")) throw new IllegalArgumentException("Missing ) in query");
            return inner;
        }
        if (pos >= tokens.size()) throw new IllegalArgumentException("Query ends too early");
        String word = tokens.get(pos++);
        if (!word.startsWith("\"") && accept(":")) {
            if (pos >= tokens.size()) throw new IllegalArgumentException("No value for " + word);
            Predicate<Record> term = term(word.replaceFirst("^-", "").toLowerCase(Locale.ROOT),
                    unquote(tokens.get(pos++)));
            return word.startsWith("-") ? term.negate() : term;
        }
        String value = unquote(word);
        return r -> {
            for (String f : new String[]{"title", "tags", "description", "snippet", "type", "name", "fullname", "username"}) {
                for (String v : r.values(f)) if (v != null && lower(v).contains(lower(value))) return true;
            }
            return false;
        };
    }

    private static Predicate<Record> term(String field, String value) {
        String want = lower(value);
        switch (field) {
            case "type":
                return r -> {
                    for (String v : r.values(field)) if (v != null && containsRun(words(v), words(want))) return true;
                    return false;
                };
            case "typekeywords":
            case "tags":
                return r -> {
                    for (String v : r.values(field)) if (v != null && lower(v).equals(want)) return true;
                    return false;
                };
            case "title":
            case "description":
            case "snippet":
            case "name":
            case "fullname":
                return r -> {
                    for (String v : r.values(field)) if (v != null && lower(v).contains(want)) return true;
                    return false;
                };
            default:
                return r -> {
                    for (String v : r.values(field)) if (v != null && lower(v).equals(want)) return true;
                    return false;
                };
        }
    }

    private static boolean containsRun(List<String> have, List<String> run) {
        for (int i = 0; i + run.size() <= have.size(); i++) {
            if (have.subList(i, i + run.size()).equals(run)) return true;
        }
        return false;
    }

    private static List<String> words(String s) {
        return Arrays.asList(lower(s).trim().split("\\s+"));
    }

    private static String lower(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    private static String unquote(String t) {
        return t.startsWith("\"") ? t.substring(1) : t;
    }

    private String peek() {
        return pos < tokens.size() ? tokens.get(pos) : "";
    }

    private boolean accept(String t) {
        if (peek().equals(t)) {
            pos++;
            return true;
        }
        return false;
    }
}
