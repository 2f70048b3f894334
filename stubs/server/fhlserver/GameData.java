/*
 * Stand-in for the game's server (飞花令): the poem data set it answers from.
 * Loads stubs/server/data.json (system property fhl.data) and derives clauses, couplets
 * and the couplets each lingpai (单字 / 组合 / 主题 / 超级 / 综合) matches.
 */
package fhlserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class GameData {

    /** The app's own split set plus \p{P}. */
    static final Pattern PUNCT = Pattern.compile("[\\p{P}\\s`~!@#$%^&*()+=|{}':;',\\[\\].<>/?！@#￥%…&*（）—+|{}【】‘；：”“’。，、？-]");

    public static class Poem {
        String gsid;
        String title;
        String author;
        String chaodai;
        String zhengwen;
        String zhushi;
        String intro;
        transient List<String> clauses = new ArrayList<>();
        transient List<Couplet> couplets = new ArrayList<>();
    }

    public static class Danzi {
        String word;
        String locktype;
    }

    public static class Zuhe {
        String zuhe;
        String locktype;
    }

    public static class Zhuti {
        String zhuti;
        List<String> words;
        String locktype;
        List<String> tzmode;
        String isforvip;
    }

    public static class Chaoji {
        String cjid;
        String words1;
        String words2;
        String locktype;
    }

    public static class RankUser {
        String nickname;
        String headurl;
        int rightcnt;
        int rightcnt0;
    }

    public static class Ware {
        String waresid;
        String waresname;
        String nprice;
        String oprice;
        String canbuy;
        String buymsg;
        String tag;
        String width_type;
    }

    public static class Rules {
        int free_levels;
        /** First level number that only VIP users may play (0: none). */
        int vip_levels_from;
        int free_cards;
        int ad_card_max;
        int card_page_size;
        int ad_unlock_cnt;
        int gslist_page_size;
        int mingju_cnt;
        int ranking_size;
    }

    public static class Raw {
        String sver;
        JsonObject version;
        JsonObject app_config;
        List<JsonObject> scenes;
        Rules rules;
        List<Poem> poems;
        List<Danzi> danzi;
        List<Zuhe> zuhe;
        List<Zhuti> zhuti;
        List<Chaoji> chaoji;
        List<RankUser> ranking;
        List<Ware> wares;
    }

    /** Two consecutive clauses of one poem with their marks, e.g. 床前明月光，疑是地上霜。 */
    public static class Couplet {
        Poem poem;
        String text;
        String c1;
        String c2;

        String plain() {
            return c1 + c2;
        }
    }

    /** A lingpai as the requests name it; type dz, zh, zt, cj or zonghe. */
    public static class Lp {
        String type;
        String name;
        String locktype = "0";
        Danzi danzi;
        Zuhe zuhe;
        Zhuti zhuti;
        Chaoji chaoji;
        /** Words of each side (one side for dz/zh/zt, two for cj). */
        List<List<String>> sides = new ArrayList<>();

        String key() {
            if ("cj".equals(type)) {
                return "cj_" + name;
            }
            if ("zonghe".equals(type)) {
                return "综合";
            }
            return name;
        }

        boolean matches(Couplet c) {
            for (List<String> side : sides) {
                if (firstIn(side, c) == null) {
                    return false;
                }
            }
            return true;
        }

        /** The first word of a side that occurs in one clause of the couplet. */
        static String firstIn(List<String> side, Couplet c) {
            for (String w : side) {
                if (!w.isEmpty() && (c.c1.contains(w) || c.c2.contains(w))) {
                    return w;
                }
            }
            return null;
        }

        List<String> found(Couplet c) {
            List<String> list = new ArrayList<>();
            for (List<String> side : sides) {
                String w = firstIn(side, c);
                list.add(w == null ? "" : w);
            }
            return list;
        }
    }

    final Raw raw;
    final List<Poem> poems;
    final List<Couplet> couplets = new ArrayList<>();
    final Map<String, Poem> poemById = new LinkedHashMap<>();

    GameData(Raw raw) {
        this.raw = raw;
        this.poems = raw.poems;
        for (Poem p : poems) {
            poemById.put(p.gsid, p);
            // split after each mark, keeping the mark with its clause
            List<String> pieces = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            for (char ch : p.zhengwen.toCharArray()) {
                sb.append(ch);
                if (isPunct(ch)) {
                    pieces.add(sb.toString());
                    sb.setLength(0);
                }
            }
            for (String piece : pieces) {
                p.clauses.add(strip(piece));
            }
            for (int i = 0; i + 1 < pieces.size(); i += 2) {
                Couplet c = new Couplet();
                c.poem = p;
                c.text = pieces.get(i) + pieces.get(i + 1);
                c.c1 = strip(pieces.get(i));
                c.c2 = strip(pieces.get(i + 1));
                p.couplets.add(c);
                couplets.add(c);
            }
        }
    }

    static GameData load() throws IOException {
        String path = System.getProperty("fhl.data", "stubs/server/data.json");
        String json = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        return new GameData(new Gson().fromJson(json, Raw.class));
    }

    static boolean isPunct(char ch) {
        return PUNCT.matcher(String.valueOf(ch)).matches();
    }

    static String strip(String s) {
        StringBuilder sb = new StringBuilder();
        for (char ch : s.toCharArray()) {
            if (!isPunct(ch)) {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    Zhuti zhutiByName(String name) {
        for (Zhuti z : raw.zhuti) {
            if (z.zhuti.equals(name)) {
                return z;
            }
        }
        return null;
    }

    /** A side of a 超级 pair: a theme name stands for its keywords, anything else for itself. */
    List<String> expand(String side) {
        Zhuti z = zhutiByName(side);
        return z != null ? z.words : Arrays.asList(side);
    }

    Lp danzi(String word) {
        Lp lp = new Lp();
        lp.type = "dz";
        lp.name = word == null ? "" : word;
        for (Danzi d : raw.danzi) {
            if (d.word.equals(lp.name)) {
                lp.danzi = d;
                lp.locktype = d.locktype;
            }
        }
        lp.sides.add(Arrays.asList(lp.name));
        return lp;
    }

    Lp zuhe(String zuhe) {
        Lp lp = new Lp();
        lp.type = "zh";
        lp.name = zuhe == null ? "" : zuhe;
        for (Zuhe z : raw.zuhe) {
            if (z.zuhe.equals(lp.name)) {
                lp.zuhe = z;
                lp.locktype = z.locktype;
            }
        }
        lp.sides.add(Arrays.asList(lp.name));
        return lp;
    }

    Lp zhuti(String zhuti) {
        Lp lp = new Lp();
        lp.type = "zt";
        lp.name = zhuti == null ? "" : zhuti;
        lp.zhuti = zhutiByName(lp.name);
        if (lp.zhuti != null) {
            lp.locktype = lp.zhuti.locktype;
            lp.sides.add(lp.zhuti.words);
        } else {
            lp.sides.add(Arrays.asList(lp.name));
        }
        return lp;
    }

    Lp chaoji(String cjid) {
        Lp lp = new Lp();
        lp.type = "cj";
        lp.name = cjid == null ? "" : cjid;
        for (Chaoji c : raw.chaoji) {
            if (c.cjid.equals(lp.name)) {
                lp.chaoji = c;
                lp.locktype = c.locktype;
            }
        }
        if (lp.chaoji != null) {
            lp.sides.add(expand(lp.chaoji.words1));
            lp.sides.add(expand(lp.chaoji.words2));
        } else {
            lp.sides.add(Arrays.asList("\u0000"));
        }
        return lp;
    }

    Lp zonghe() {
        Lp lp = new Lp();
        lp.type = "zonghe";
        lp.name = "综合";
        return lp;
    }

    List<Lp> all(String type) {
        List<Lp> list = new ArrayList<>();
        if ("dz".equals(type)) {
            for (Danzi d : raw.danzi) {
                list.add(danzi(d.word));
            }
        } else if ("zh".equals(type)) {
            for (Zuhe z : raw.zuhe) {
                list.add(zuhe(z.zuhe));
            }
        } else if ("zt".equals(type)) {
            for (Zhuti z : raw.zhuti) {
                list.add(zhuti(z.zhuti));
            }
        } else if ("cj".equals(type)) {
            for (Chaoji c : raw.chaoji) {
                list.add(chaoji(c.cjid));
            }
        }
        return list;
    }

    /** The couplets a lingpai matches, in poem order: its levels and its cards. */
    List<Couplet> levels(Lp lp) {
        List<Couplet> list = new ArrayList<>();
        for (Couplet c : couplets) {
            if (lp.matches(c)) {
                list.add(c);
            }
        }
        return list;
    }

    /** Levels of the 修复 (scxc) game: couplets with enough distinct characters to scramble. */
    List<Couplet> scxcLevels(Lp lp) {
        List<Couplet> list = new ArrayList<>();
        for (Couplet c : levels(lp)) {
            String plain = c.plain();
            if (plain.length() >= 10 && plain.chars().distinct().count() >= 8) {
                list.add(c);
            }
        }
        return list;
    }

    /** Poems with at least one matching couplet. */
    List<Poem> poems(Lp lp) {
        List<Poem> list = new ArrayList<>();
        for (Couplet c : levels(lp)) {
            if (!list.contains(c.poem)) {
                list.add(c.poem);
            }
        }
        return list;
    }
}
