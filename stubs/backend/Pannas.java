package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The digit and panna lists of the game, computed, and the small arithmetic of results.
 *
 * A panna is three digits written in ascending order with 0 counted as 10, so 0 sorts last:
 * "120", "550", "000". A single panna has three different digits, a double panna exactly two
 * equal ones, a triple panna three equal ones. The digit of a panna is the last digit of the sum
 * of its digits ("146" -> 1), and a jodi is the open digit followed by the close digit.
 */
final class Pannas {

    static final List<String> SINGLE;
    static final List<String> DOUBLE;
    static final List<String> TRIPLE;
    static final List<String> ALL;
    static final List<String> JODIS;

    private static final Set<String> SINGLE_SET;
    private static final Set<String> DOUBLE_SET;
    private static final Set<String> TRIPLE_SET;

    static {
        List<String> single = new ArrayList<>();
        List<String> dbl = new ArrayList<>();
        List<String> triple = new ArrayList<>();
        // a, b, c run over 1..10 where 10 stands for the digit 0, so the order is the panna order
        for (int a = 1; a <= 10; a++) {
            for (int b = a; b <= 10; b++) {
                for (int c = b; c <= 10; c++) {
                    String panna = "" + (a % 10) + (b % 10) + (c % 10);
                    if (a != b && b != c) {
                        single.add(panna);
                    } else if (a == b && b == c) {
                        triple.add(panna);
                    } else {
                        dbl.add(panna);
                    }
                }
            }
        }
        // "000".."999" in numeric order for the triples
        Collections.sort(triple);
        SINGLE = Collections.unmodifiableList(single);
        DOUBLE = Collections.unmodifiableList(dbl);
        TRIPLE = Collections.unmodifiableList(triple);
        List<String> all = new ArrayList<>(single);
        all.addAll(dbl);
        all.addAll(triple);
        ALL = Collections.unmodifiableList(all);
        List<String> jodis = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            jodis.add(String.format("%02d", i));
        }
        JODIS = Collections.unmodifiableList(jodis);
        SINGLE_SET = new HashSet<>(SINGLE);
        DOUBLE_SET = new HashSet<>(DOUBLE);
        TRIPLE_SET = new HashSet<>(TRIPLE);
    }

    private Pannas() {
    }

    static boolean isSingle(String s) {
        return SINGLE_SET.contains(s);
    }

    static boolean isDouble(String s) {
        return DOUBLE_SET.contains(s);
    }

    static boolean isTriple(String s) {
        return TRIPLE_SET.contains(s);
    }

    static boolean isPanna(String s) {
        return isSingle(s) || isDouble(s) || isTriple(s);
    }

    static boolean isDigit(String s) {
        return s != null && s.length() == 1 && Character.isDigit(s.charAt(0));
    }

    static boolean isJodi(String s) {
        return s != null && s.length() == 2 && Character.isDigit(s.charAt(0)) && Character.isDigit(s.charAt(1));
    }

    /** The digit of a panna: the last digit of the sum of its three digits. */
    static String digitOf(String panna) {
        int sum = 0;
        for (int i = 0; i < panna.length(); i++) {
            sum += panna.charAt(i) - '0';
        }
        return String.valueOf(sum % 10);
    }
}
