/*
 * Shows one of six fixed articles, chosen by the integer extra "type" on the launching Intent.
 * onCreate sets the layout and then calls initView. initView switches to full screen and hides all
 * six article containers. It then reveals the one that matches type, sets that article's title and
 * header image, and fills its TextViews through setDesText, which parses each HTML string into
 * styled text. The back arrow is the only interactive view: its clicks go through mClickListener
 * to onPageViewClick, which checks mAntiShake and then finishes the activity. Nothing changes
 * after onCreate returns.
 */
package com.lz.localgamefhl.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Holds no data model: every title, image and paragraph is a literal in initView. Changing an
 * article means editing strings here. Adding a block also means adding a matching TextView id to
 * activity_fhbd_detail, because setDesText drops text whose id is not in the layout.
 */
public class FhbdDetailActivity extends BaseActivity {


    /**
     * Created once per activity instance and shared by every view registered with it; in this code
     * only iv_back is. onViewClick is the hook CustClickListener exposes, and it passes the
     * clicked view on unchanged, so all routing by id happens in onPageViewClick.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            // Passing the view itself lets onPageViewClick branch on its id, so a new clickable
            // view only needs to be registered with this listener and given a case there.
            onPageViewClick(view);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android throws SuperNotCalledException if an activity's onCreate does not call through
        // to super, so this call stays first.
        super.onCreate(savedInstanceState);
        // setContentView must come before initView. Every findViewById in initView resolves
        // against this layout and would return null otherwise, so the first setVisibility call
        // would throw a NullPointerException.
        setContentView(R.layout.activity_fhbd_detail);
        // initView runs only from onCreate, so when the activity is recreated the whole page is
        // rebuilt from the Intent extra; savedInstanceState is never read.
        initView();
    }

    private void initView() {
        // 设置全面屏
        ScreenUtils.hideSystemUI(this);
        // Both StatusBarUtils calls take the activity because they act on its window; they run
        // before any content is filled in, right after ScreenUtils.hideSystemUI.
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        // getIntExtra returns the default 0 when the caller put no "type" extra, so a launch
        // without it shows article 0. Values 0 to 5 each select one branch below. Any other value,
        // such as 6 or -1, matches none, so all six containers stay hidden and the title and icon
        // keep whatever the layout declares.
        int type = getIntent().getIntExtra("type", 0);

        // Only the back arrow gets a listener; none of the article text is clickable.
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);

        // These eight lookups assume the layout declares every id. Unlike setDesText there is no
        // null guard, so a missing id makes the following call throw.
        TextView title = findViewById(R.id.tv_title);
        ImageView topIcon = findViewById(R.id.iv_top_icon);
        LinearLayout bd1 = findViewById(R.id.ll_bd1_content);
        LinearLayout bd2 = findViewById(R.id.ll_bd2_content);
        LinearLayout bd3 = findViewById(R.id.ll_bd3_content);
        LinearLayout bd4 = findViewById(R.id.ll_bd4_content);
        LinearLayout bd5 = findViewById(R.id.ll_bd5_content);
        LinearLayout bd6 = findViewById(R.id.ll_bd6_content);
        // All six containers are hidden before the if chain. Afterwards exactly one is visible for
        // types 0 to 5 and none for any other value, whatever visibility the layout gives each
        // container.
        bd1.setVisibility(View.GONE);
        bd2.setVisibility(View.GONE);
        bd3.setVisibility(View.GONE);
        bd4.setVisibility(View.GONE);
        bd5.setVisibility(View.GONE);
        bd6.setVisibility(View.GONE);

        // Each branch does the same four things in order. It sets the title, whose embedded \n
        // forces the line break at a chosen place. It sets the header image, makes its own
        // container visible, and fills that container's description TextViews. The branches share
        // no strings, so editing one article never affects another.
        if (type == 0) {
            title.setText("三分钟掌握“高频字”的\n百变诗库");
            // Image resources are numbered one above the type value: type 0 shows fhbd_li_1, and
            // type 5 shows fhbd_li_6.
            topIcon.setImageResource(R.mipmap.fhbd_li_1);
            // Containers and TextView id prefixes use the same offset as the images, so type 0
            // uses bd1 and tv_bd1_desN, and type 4 uses bd5 and tv_bd5_desN.
            bd1.setVisibility(View.VISIBLE);

            // Body strings are HTML fragments, not plain text. Eight &nbsp; entities form the
            // first-line indent, because the HTML parser collapses ordinary spaces. Line breaks
            // need <br/> for the same reason, since the Java string concatenation adds no newline.
            // Emphasis always wraps <font color=#b55d4f> inside <b>, so all six articles share one
            // highlight colour.
            setDesText(R.id.tv_bd1_des1, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;你是否在飞花令中，每当遇到“春”、“月”、“花”这类常见字，头脑里却只能蹦出两三句最常见诗句？与对手交锋时，眼睁睁看着别人从容不迫地引经据典，自己却陷入“<b><font color=#b55d4f>明明知道很多，一时却想不起来</font></b>”的困境？<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;现在，教你一套系统性掌握高频字的方法，让你的诗库真正“活”起来。");
            // Section headings in this block are whole bold coloured runs on their own line.
            // Inline labels such as the era names are shorter bold runs followed by plain text on
            // the same line. Pieces are joined with + so that each visual line sits on its own
            // source line, but the Java layout adds nothing to the output; only the tags create
            // breaks.
            setDesText(R.id.tv_bd1_des2, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;怎样告别零星记忆，建立自己的结构化诗库？我们提炼出“三线思维法”，帮你系统化整理高频字相关诗句。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>时间线思维：从古至今的千年诗脉</font></b>" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;每个高频字都有它的时间故事。以“花”字为例：" +
                    "<br/>" +
                    "<b><font color=#b55d4f>先秦：</font></b>“桃之夭夭，灼灼其华”（《诗经》），这里的“华”即古“花”字" +
                    "<br/>" +
                    "<b><font color=#b55d4f>盛唐：</font></b>“黄四娘家花满蹊，千朵万朵压枝低”（杜甫）" +
                    "<br/>" +
                    "<b><font color=#b55d4f>宋代：</font></b>“无可奈何花落去，似曾相识燕归来”（晏殊）" +
                    "<br/>" +
                    "<b><font color=#b55d4f>明代：</font></b>“不要人夸颜色好，只留清气满乾坤”（王冕《墨梅》）" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;试着为你熟悉的高频字（如“月”）梳理它的时间脉络。你会发现，从《诗经》的“月出皎兮”，到李白的“举杯邀明月”，再到苏轼的“明月几时有”，每个时代的月亮都有独特的诗意。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>空间线思维：天南地北的诗意足迹</font></b>" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;同一事物在不同地点，诗意大不相同。以“山”字为例：" +
                    "<br/>" +
                    "<b><font color=#b55d4f>北国雄浑：</font></b>“大漠沙如雪，燕山月似钩”（李贺）" +
                    "<br/>" +
                    "<b><font color=#b55d4f>江南秀美：</font></b>“青山隐隐水迢迢，秋尽江南草未凋”（杜牧）" +
                    "<br/>" +
                    "<b><font color=#b55d4f>边塞苍凉：</font></b>“青海长云暗雪山，孤城遥望玉门关”（王昌龄）" +
                    "<br/>" +
                    "<b><font color=#b55d4f>禅意超然：</font></b>“只在此山中，云深不知处”（贾岛）" +
                    "<br/>" +
                    "<b><font color=#b55d4f>练习：</font></b>尝试为“水”字寻找不同空间的诗句——是“黄河之水天上来”的奔放，还是“小桥流水人家”的婉约？" +
                    "<br/>" +
                    "<b><font color=#b55d4f>情感线思维：一字千情的丰富层次</font></b>" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;同一个字在不同诗句中，承载的情感截然不同。以“风”字为例：" +
                    "<br/>" +
                    "<b><font color=#b55d4f>豪迈之风：</font></b>“大风起兮云飞扬，威加海内兮归故乡”（刘邦）" +
                    "<br/>" +
                    "<b><font color=#b55d4f>悲凉之风：</font></b>“风急天高猿啸哀，渚清沙白鸟飞回”（杜甫）" +
                    "<br/>" +
                    "<b><font color=#b55d4f>温柔之风：</font></b>“春风又绿江南岸，明月何时照我还”（王安石）" +
                    "<br/>" +
                    "<b><font color=#b55d4f>肃杀之风：</font></b>“北风卷地白草折，胡天八月即飞雪”（岑参）" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;为高频字建立情感分类，不仅能丰富你的诗库，更能让你在飞花令中根据氛围选择最合适的诗句，展现你的诗词理解深度。");
            // Three numbered steps, each a bold heading followed by an indented paragraph. The
            // order of the setDesText calls does not affect the display, because each call writes
            // to a different TextView whose position is fixed by the layout.
            setDesText(R.id.tv_bd1_des3, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;知识需要转化为实践才能真正掌握。下面，让我们一起开始你的高频字诗库建设：" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第一步：选定你的“首发高频字”</font></b>" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;从“春、花、秋、月、山、水、风、云、酒、人”中选择一个你最有感觉的字作为起点。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第二步：建立三线分类表</font></b>" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;拿出一张纸或打开笔记应用，为你选择的字创建三个分类：时间线、空间线、情感线。每条线下列出你能想到的3-5句诗。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第三步：记忆与联想</font></b>" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;记住这些诗句的关键不是死记硬背，而是建立联想。比如记住“月”时，将“海上生明月”与“天涯共此时”一起记忆，它们共同构成一幅完整的画面。");
            // The numbered list lines here carry no &nbsp; indent, so they start flush left
            // between indented paragraphs. The block ends with two <br/> tags, which add two empty
            // lines after the last paragraph. The final block of every one of the six articles
            // ends the same way.
            setDesText(R.id.tv_bd1_des4, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;当你掌握了常见高频字的常见诗句后，真正的优势来自于那些不常见但恰如其分的句子。比如“花”字令时，当别人都在说唐诗宋词，你一句《诗经》中的“棠棣之华，鄂不韡韡”，立即展现不一样的底蕴。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>建立你的“奇兵诗库”：</font></b>" +
                    "<br/>" +
                    "1.关注非唐宋时期的佳作：汉乐府、魏晋诗、元曲、明清诗" +
                    "<br/>" +
                    "2.挖掘小众诗人的精彩句子" +
                    "<br/>" +
                    "3.留意同一诗人的冷门作品" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;例如，“山”字飞花令时，除了“会当凌绝顶”，你是否知道王维还有“山路元无雨，空翠湿人衣”这样清新的句子？" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;飞花令的较量，表面是诗词储备的比拼，实则是思维方法与文化素养的体现。从现在开始，不要孤立地背诵诗句，而是有意识地为每个高频字构建属于你的三维诗库网络。当下次飞花令开始时，你将不再是慌张的搜索者，而是从容的调度者。" +
                    "<br/>" +
                    "<br/>");
        } else if (type == 1) {
            // Type 1 is the only article with six blocks, tv_bd2_des1 to tv_bd2_des6. If one id is
            // missing from the layout, setDesText skips it silently and that section does not
            // appear.
            title.setText("提升“飞花令”水平最有效\n的方法");
            topIcon.setImageResource(R.mipmap.fhbd_li_2);
            bd2.setVisibility(View.VISIBLE);
            // Emphasis can sit mid-sentence, as in the second paragraph, because <b> and <font>
            // are inline tags. Html.fromHtml turns them into spans over just that run without
            // breaking the line.
            setDesText(R.id.tv_bd2_des1, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;提升飞花令水平，本质是升级你的「核心能力模型」。经过对上百位飞花令冠军的调研，我们发现了一个被多数人忽略的真相：当两位选手的诗词储备量都达到一定水平后，决定胜负的从来不是“谁知道得多”，而是“谁能在压力下做出更优决策”。" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;这就是为什么有些人看似背诗不多，却总能赢得比赛——他们掌握了飞花令的<b><font color=#b55d4f>底层能力模型</font></b>。今天，我们将为你揭示这个模型，并提供一套可直接上手的训练体系。");
            // The pyramid is listed top layer first; each layer is a bold heading line followed by
            // two lines that start with a middle dot. The two consecutive <br/> pieces before the
            // closing paragraph produce one empty line, since each <br/> becomes one newline.
            setDesText(R.id.tv_bd2_des2, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;传统认知中，飞花令能力=诗词量。这个简单公式解释不了许多实战现象。我们提出全新的“飞花令能力金字塔”模型：" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第四层：心理决胜力（决胜关键）</font></b>" +
                    "<br/>" +
                    "·决定你在高压下的发挥水平" +
                    "<br/>" +
                    "·表现：冷静、节奏感、抗干扰、战术执行力" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第三层：临场策略力（高手分水岭）</font></b>" +
                    "<br/>" +
                    "·决定你如何运用已有储备" +
                    "<br/>" +
                    "·表现：控场、设卡、续航、破局、预判" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第二层：快速检索力（核心引擎）</font></b>" +
                    "<br/>" +
                    "·决定你能多快找到所需诗句" +
                    "<br/>" +
                    "·表现：结构化记忆、多路径联想、高速提取" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第一层：记忆储备力（基础地基）</font></b>" +
                    "<br/>" +
                    "·决定你的诗词库大小" +
                    "<br/>" +
                    "·表现：诗句数量、覆盖范围、记忆准确度" +
                    "<br/>" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;残酷的真相是：90%的玩家停留在第一、二层，他们所有的训练都在“扩大地基”；而真正的冠军，花70%的时间在训练第三、四层——如何用有限的“棋子”下赢这盘“棋”。");
            // Coloured bold runs are nested inside running text here as well; the parser handles
            // them the same way as headings, so the phrase takes the same colour. Full-width
            // Chinese quotation marks are ordinary characters and need no escaping in the Java
            // literal, unlike an ASCII double quote.
            setDesText(R.id.tv_bd2_des3, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;当你走上赛场，策略思维是你最锋利的武器。以下是三种必须掌握的核心策略：" +
                    "<br/>" +
                    "<b><font color=#b55d4f>策略一：控场思维——主动设计比赛节奏</font></b>" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;高手不会被动应对，他们会<b><font color=#b55d4f>主动选择能控制局势的诗句</font></b>。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>开局试探：</font></b>前两轮使用尾字常见、自己储备丰富的诗句（如“春”“山”“月”），既安全，又能观察对手的储备倾向和反应速度。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>中期设卡：</font></b>当了解对手后，有意识地使用尾字<b><font color=#b55d4f>偏门但合规</font></b>的诗句。例如，“花”字令中，不选“花落知多少”，而选“花迎剑珮星初落”（尾字“落”相对常见），再下一轮选“落霞与孤鹜齐飞”（尾字“飞”），接着抛出“飞入寻常百姓家”（尾字“家”）——此时，“家”字开头的诗句储备量就成为了隐形筛选器。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>实战口诀：</font></b>“前松后紧，察言观色，精准设卡”。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>策略二：续航思维——永远给自己留后路</font></b>" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;菜鸟追求一句封喉，高手确保自己能接下一轮。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>黄金尾字库：</font></b>建立你自己的20个“黄金尾字”清单（如人、山、水、云、风、日、年、心、处、时）。确保每个字你都有至少5句储备。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>出句前自问：</font></b>“我接下这句后，它的尾字我好不好接？”如果答案是否定的，除非是为了设卡或终结比赛，否则换一句。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>实战口诀：</font></b>“未思胜，先思接。为自己铺路，比堵死别人更重要。”" +
                    "<br/>" +
                    "<b><font color=#b55d4f>策略三：破局思维——当被卡住时的四重逃生通道</font></b>" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;被生僻字卡住是常态，高手的强大在于拥有系统的“逃生方案”。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>谐音通道（规则允许时）：</font></b>立即在脑中搜索所有同音字。如“琮”（cóng）可通“从”，“丛”，“潨”。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>诗人通道：</font></b>立即调取该生僻字所在诗句的诗人，背诵这位诗人的其他作品，寻找可接续的字。如接到冷句“上有青冥之长天”，锁定诗人李白，联想李白其他诗中的首字。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>主题通道：</font></b>跳出“字”的束缚，从诗句的意境或主题中寻找灵感。如被“夔”字卡住，原句关于巫峡，可立即联想其他“长江”、“三峡”主题的诗句。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>时代通道：</font></b>唐诗宋词接不上，立即转向先秦、魏晋、元明清诗词甚至《诗经》、《楚辞》中寻找生路。这是最高阶的破局法，往往能出奇制胜。");
            // The arrow characters inside the emphasized run are plain Unicode, not entities, so
            // the parser passes them through unchanged.
            setDesText(R.id.tv_bd2_des4, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;最后10秒倒计时，心跳加速，大脑空白——这是心理力的战场。你需要针对性训练：" +
                    "<br/>" +
                    "<b><font color=#b55d4f>心法一：建立你的“压力反应程序”</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>生理层面：</font></b>倒计时开始，第一反应是深吸一口气，再缓慢吐出。这个动作能立刻降低心率，激活前额叶（负责理性决策）。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>心理层面：</font></b>在心中默念启动词，如“检索开始”或“静”。将压力信号转化为行动指令。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>训练方法：</font></b>在日常练习中刻意加入倒计时和干扰音（如轻微的白噪音），让身体适应压力环境。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>心法二：接纳“卡壳”，快速转进</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>关键认知：</font></b>“突然忘记”不是失败，是转换检索路径的信号。允许自己卡住3秒，然后立刻执行：“<b><font color=#b55d4f>字面不行想谐音→谐音不行想诗人→诗人不行想主题</font></b>”。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>训练方法：</font></b>进行“断路练习”：故意用生僻句考自己，重点练习从卡壳到启动备用方案的速度。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>心法三：从“对战者”到“观局者”</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>多人对战时：</font></b>即使轮次未到，也要在脑中默默接续每一位玩家的句子。这不仅能保持思维热度，更能让你以“上帝视角”看清全局的诗句流向和每个人的储备特点，预判接下来的热点字。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>训练方法：</font></b>观看高手对战视频，在每位玩家出句后暂停，自己先接，再对比高手的实际选择，分析其策略意图。");
            // List items here are indented with the &nbsp; run followed by a middle dot. The
            // bullets therefore line up with the paragraph indent instead of starting flush left,
            // as they do in the pyramid block of tv_bd2_des2.
            setDesText(R.id.tv_bd2_des5, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;理论需要转化为训练日程。请按照以下计划系统提升：" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第一周（第1-7天）：夯实基础，建立路径</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>每日任务：</font></b>" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;·晨间检索（5分钟）：随机选一字，用“诗人-主题-情感”三路径快速联想，至少说出5句。" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;·策略推演（10分钟）：在App“学练场”中，选择一个高频字，假设在比赛中段，分析接哪三句诗分别能实现“控场”、“续航”和“设卡”。" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;·实战一局：在“演武场”进行人机对战，重点关注自己的出句选择，赛后用策略思维复盘。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第二周（第8-14天）：强化策略，模拟压力</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>每日任务：</font></b>" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;·残局破解（10分钟）：找一些飞花令残局记录（或自己设计），练习在极端不利情况下的“破局思维”。" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;·干扰训练（10分钟）：在嘈杂环境或设置极短倒计时（如8秒）的情况下进行练习。" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;·实战两局：一局追求“稳健续航”，一局尝试“主动控场”，感受不同策略带来的对局变化。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第三周（第15-21天）：心理强化，综合应用</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>每日任务：</font></b>" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;·冥想呼吸（3分钟）：专注练习深长而平稳的呼吸，将其与“比赛开始”的心理暗示绑定。" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;·复盘精析（15分钟）：详细复盘自己的一局失利，不仅要补诗句，更要分析：是哪一层能力出了问题？是策略选择错误，还是压力下检索失灵？" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;·综合实战：参与一场多人实时对战，有意识地运用“观局者”心态，尝试预测比赛走向。");
            // The questions are grouped under two bold headings, and each question is indented
            // like a paragraph. Two <br/> pieces mark off the closing paragraphs, and the block
            // ends with the same two trailing <br/> tags as the other articles' last blocks.
            setDesText(R.id.tv_bd2_des6, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在开始训练前，请诚实地回答以下问题：" +
                    "<br/>" +
                    "<b><font color=#b55d4f>关于策略力：</font></b>" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;我出句时，是否会考虑下一轮自己能否接续？" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;我是否有意识地记下对手的储备弱点和习惯？" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;当我被生僻字卡住时，是否有明确的应对步骤？" +
                    "<br/>" +
                    "<b><font color=#b55d4f>关于心理力：</font></b>" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;倒计时响起时，我的第一反应是慌乱还是启动程序？" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;我能否在多人对战中，保持对自己和他人诗句的全局关注？" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;输掉一局后，我的第一情绪是沮丧，还是好奇“哪里可以改进”？" +
                    "<br/>" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;如果你的答案多数为“否”，那么你的提升空间恰恰在于金字塔的顶端。飞花令的终极魅力，不在于你知道多少别人不知道的诗句，而在于你如何运用已知，在方寸之间，完成一场智慧与风度的优雅博弈。" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;真正的提升，始于你意识到这不仅是一场记忆的较量，更是一场策略与心理的竞技。现在，请带着这份“能力地图”，走进你的下一场对局。你会发现，每一个字，都充满了新的可能。" +
                    "<br/>" +
                    "<br/>");
        } else if (type == 2) {
            // Type 2 fills five blocks, tv_bd3_des1 to tv_bd3_des5. Indentation is mixed here:
            // only the first and third blocks use the &nbsp; indent, while the second, fourth and
            // fifth start flush left. Types 0 and 1 indent every paragraph; types 3 to 5 never do.
            title.setText("飞花令“接龙思维”:如何\n从对手句中找灵感");
            // Type 2 shows fhbd_li_3, following the one-above-type numbering used for every image.
            topIcon.setImageResource(R.mipmap.fhbd_li_3);
            // Container bd3 holds tv_bd3_des1 to tv_bd3_des5; only the bd3 container is made
            // visible, so text set on ids in other containers would not be seen.
            bd3.setVisibility(View.VISIBLE);

            // Two indented paragraphs; the coloured phrase in the first sits inside full-width
            // quotation marks, which stay outside the bold span.
            setDesText(R.id.tv_bd3_des1, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;你是否曾有过这样的经历：在飞花令对决中，明明脑中一片空白，但当对手念出诗句后，突然灵感迸发，想到了完美的接续？这不是巧合，而是可以系统训练的“<b><font color=#b55d4f>接龙思维</font></b>”。" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;真正的飞花令高手，都掌握着一种独特能力——将对手的每一句诗，都转化为自己灵感的催化剂。现在将为你揭示这套高阶思维方法，让你在面对任何对手时都能从容应对。");
            // This block is one string with inline <br/> tags rather than concatenated pieces. It
            // starts without the &nbsp; indent that the block after it uses.
            setDesText(R.id.tv_bd3_des2, "大多数人在飞花令中的思维模式是线性的：<br/><b><font color=#b55d4f>听到令字 → 搜索自己记忆 → 找到匹配诗句 → 说出</font></b><br/>这种模式的问题在于，你完全在依赖自己的“记忆仓库”，一旦仓库中缺少对应库存，就会“卡壳”。<br/>而拥有接龙思维的选手，模式是网状的<br/><b><font color=#b55d4f>听到对手诗句 → 同时进行：</font></b><br/><b><font color=#b55d4f>1. 字面接续（基础）</font></b><br/><b><font color=#b55d4f>2. 意象捕捉（核心）</font></b><br/><b><font color=#b55d4f>3. 情感共鸣（高阶）</font></b><br/><b><font color=#b55d4f>4. 典故挖掘（绝杀）</font></b><br/><b><font color=#b55d4f>→ 激活多重联想 → 找到最佳接续</font></b><br/>关键转变：你不只是在找“以X字开头的诗”，而是在解读“这是一句怎样的诗”，并从中获得启发。");
            // The longest block in type 2. Each of its four dimensions repeats one pattern: a bold
            // heading, bold labels for goal, method and example, then plain example lines. The
            // vertical bar in the "明月松间照" example is plain text and has no meaning to
            // Html.fromHtml.
            setDesText(R.id.tv_bd3_des3, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;这是接龙思维的核心技术。当对手念出诗句时，你需要像CT扫描一样，瞬间完成四个维度的分析：" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第一维：字面层——找到“显性连接点”</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>目标：</font></b>识别所有可能成为接龙关键字的字词。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>操作：</font></b>" +
                    "<br/>" +
                    "1.尾字（必须关注）" +
                    "<br/>" +
                    "2.诗句中的高频意象字（花、月、山、水、风、云）" +
                    "<br/>" +
                    "3.诗句中的情感关键字（愁、喜、孤、思、忆）" +
                    "<br/>" +
                    "4.诗句中的季节/时间词（春、秋、朝、暮、夜）" +
                    "<br/>" +
                    "<b><font color=#b55d4f>实战示例：</font></b>" +
                    "<br/>" +
                    "对手：“明月松间照”" +
                    "<br/>" +
                    "解构：尾字“照” | 高频字“月”“松” | 意境：清幽、夜晚" +
                    "<br/>" +
                    "你的思维立即多线启动：找“照”字开头的诗；找含“月”或“松”的诗；找描写夜晚清幽的诗。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第二维：意象层——捕捉“画面与符号”</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>目标：</font></b>识别诗句构建的核心意象群，从画面联想画面。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>操作：</font></b>将诗句翻译成2-3个核心意象符号。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>实战示例：</font></b>" +
                    "<br/>" +
                    "对手：“两个黄鹂鸣翠柳”" +
                    "<br/>" +
                    "意象符号：[黄鹂] + [翠柳] + [鸣叫] → 春景、生机、欢快" +
                    "<br/>" +
                    "你的联想：其他春景诗？其他鸟鸣诗？其他颜色鲜明的诗？（如“日出江花红胜火”）" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第三维：情感层——感知“情绪波长”</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>目标：</font></b>体会诗句传递的情感基调，用情感对接情感。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>操作：</font></b>快速判断是“喜、怒、哀、乐、思、愁、孤、旷”中的哪一种或哪几种混合。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>实战示例：</font></b>" +
                    "<br/>" +
                    "对手：“却道天凉好个秋”" +
                    "<br/>" +
                    "情感识别：表面洒脱，深层悲凉 → 复杂的人生况味" +
                    "<br/>" +
                    "你的联想：其他表达复杂、含蓄情感的诗句（如“此情可待成追忆，只是当时已惘然”），而不仅仅是接“秋”字。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第四维：典故意象层——挖掘“文化密码”</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>目标：</font></b>识别诗句化用的典故、地名、人名，这是最高阶的连接点。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>操作：</font></b>判断是否涉及著名典故（巫山云雨、庄周梦蝶）、历史人物（王谢堂前燕）、地名（玉门关、阳关）。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>实战示例：</font></b>" +
                    "<br/>" +
                    "对手：“东风不与周郎便”" +
                    "<br/>" +
                    "典故识别：赤壁之战，周瑜，东风" +
                    "<br/>" +
                    "你的联想：其他三国典故诗？其他咏史怀古诗？其他“东风”意象诗？甚至可跳到杜牧的其他作品。" +
                    "<br/>" +
                    "绝杀接续：不接“便”字，而接“铜雀春深锁二乔”（同一首诗的下句，展现你的博学与急智）。");
            // Path lines A to D start with the &nbsp; run before their bold label, which indents
            // them under the fourth-second heading. The "<br/><br/>" written as one piece leaves a
            // blank line before the closing bold sentence.
            setDesText(R.id.tv_bd3_des4, "让我们看一个完整案例，体验高手在10秒内的思维过程：" +
                    "<br/>" +
                    "<b><font color=#b55d4f>场景：</font></b>飞花令，关键字“山”。对手出句：“只在此山中，云深不知处”（贾岛）。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>你的思维流：</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第1秒（字面）：</font></b>尾字“处”。立刻搜索“处”字开头的诗（“处处闻啼鸟”等）。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第2秒（意象）：</font></b>核心意象 [山] + [云] + [隐者]。画面：深山云雾，寻隐不遇。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第3秒（情感）：</font></b>情感是追寻、惆怅、超脱。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第4秒（策略选择）：</font></b>" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b><font color=#b55d4f>路径A（字面接续，稳健）：</font></b>接“处处闻啼鸟”（孟浩然）。安全，但普通。" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b><font color=#b55d4f>路径B（意象接续，巧妙）：</font></b>从“山云隐者”联想。想到王维的“山中习静观朝槿，松下清斋折露葵”。（同是山居、隐逸，且“山”字开头！）" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b><font color=#b55d4f>路径C（情感接续，高阶）：</font></b>从“寻隐不遇”的怅惘，跳到同样表达“追寻与渺茫”情感的诗，如李商隐的“沧海月明珠有泪，蓝田日暖玉生烟”。（情感共鸣，意境升华）" +
                    "<br/>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b><font color=#b55d4f>路径D（反击设卡，竞技）：</font></b>选择一句尾字较偏但自己后续丰富的诗，如“处士祢衡俊”（杜甫，尾字“俊”）。" +
                    "<br/><br/>" +
                    "<b><font color=#b55d4f>高手通常会选择B或C，</font></b>因为它们不仅完成了接龙，更完成了一次诗意的对话与升华，在竞技性之外展现了文化素养。");
            // This plan mixes bold labels with unlabelled plain lines. Its closing heading is
            // plain text followed by <br/> inside the same piece, whereas type 3 writes the same
            // heading as a bold run.
            setDesText(R.id.tv_bd3_des5, "这套思维模式需要刻意练习才能成为本能。建议按以下计划进行：" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第一阶：解构训练（第1-3天）</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>每日任务：</font></b>收集10句经典诗句，对每一句进行“四维解构”书面练习。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>字面：</font></b>圈出所有关键字。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>意象：</font></b>用三个词概括画面。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>情感：</font></b>用一个词定义情感。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>典故：</font></b>写明涉及的典故或文化背景（若无则写“无”）。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>目标：</font></b>将分析过程从“思考”变为“直觉”。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第二阶：联想训练（第4-10天）</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>每日任务：</font></b>针对同一句诗，练习四种不同的接续路径。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>字面接：</font></b>用尾字接。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>意象接：</font></b>用相同/相关意象接。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>情感接：</font></b>用相似情感接。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>典故接：</font></b>用相关典故或同一作者接。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>目标：</font></b>为每一句诗建立至少3条有效接续路径。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第三阶：速度训练（第11-21天）</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>每日任务：</font></b>使用“飞花令”App的人机对战或好友对战功能。" +
                    "<br/>" +
                    "前10局：不求胜负，只求在出句前，心里必须明确说出自己使用的是哪种接续路径（字面/意象/情感/典故）。" +
                    "<br/>" +
                    "后10局：尝试在比赛中，有意识地根据对手的强弱和比赛阶段，变换使用不同路径（对新手用意象接展现风度，对高手用典故接或设卡接进行压制）。" +
                    "<br/>" +
                    "目标：在压力下，将多维思维过程压缩到3-5秒内完成。" +
                    "<br/>" +
                    "<br/>" +
                    "最后的核心心法：<br/>" +
                    "真正的接龙思维，其最高境界不是“战胜”对手，而是“成就”一轮精彩的诗歌对话。当你不仅能接上，更能接得巧妙、接出深意时，你收获的将不止是胜利，还有对手的敬佩与自我的升华。" +
                    "<br/>" +
                    "<br/>");
        } else if (type == 3) {
            // Type 3 fills five blocks, tv_bd4_des1 to tv_bd4_des5, and none of them uses the
            // &nbsp; indent. Only the last block ends with the two trailing <br/> tags.
            title.setText("破解“超级飞花令”：组合\n关键字的联想策略");
            // Type 3 shows fhbd_li_4 and, on the next line, container bd4.
            topIcon.setImageResource(R.mipmap.fhbd_li_4);
            bd4.setVisibility(View.VISIBLE);

            // This block is a single literal with no tags, so Html.fromHtml returns it as plain
            // text. It still goes through setDesText, so every description TextView is filled the
            // same way.
            setDesText(R.id.tv_bd4_des1, "绝大多数人面对组合令时，大脑会瞬间陷入“同时搜索”的死机状态。但高手眼中，这不是双重障碍，而是双重线索。本文将为你揭示一套将“组合压力”转化为“联想优势”的系统策略，让你在面对最复杂的超级飞花令时，也能从容调取，对答如流。");
            // Here each piece ends with its own <br/> instead of separate "<br/>" pieces. The
            // rendered result is the same, because only the tags, not the layout of the Java
            // source, create line breaks.
            setDesText(R.id.tv_bd4_des2, "面对组合关键字，<b><font color=#b55d4f>常人的思维路径</font></b>是混乱的：<br/>" +
                    "听到“山”+“水” → 大脑同时搜索含“山”的诗句库和含“水”的诗句库 → 试图在记忆中找到两个库的“交集” → 因处理信息过多而卡顿或只能想到最浅显的几句。<br/>" +
                    "根本问题在于你的诗句在脑中存储是单点索引（以单字为标签），而非网络化关联。<br/>" +
                    "<b><font color=#b55d4f>高手的大脑</font></b>则像一张精密的交通图：<br/>" +
                    "听到“山”+“水” → 立即激活几个核心“交通枢纽”（如诗人王维、意象“山水诗”、名篇《山居秋暝》）→ 从这些枢纽出发，道路自然通向同时包含“山”“水”的诗句节点。<br/>" +
                    "<b><font color=#b55d4f>思维跃迁的关键：从寻找“两个集合的交集”（计算思维），转变为寻找“同时连接两个关键词的第三事物”（联想思维）。</font></b>");
            setDesText(R.id.tv_bd4_des3, "破解组合令，你需要建立四大“联想中枢”。它们是你思维的指挥中心，能帮你从无序中快速建立秩序。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>中枢一：诗人锚点法——让诗人成为你的“记忆代理人”</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>策略：</font></b>将组合关键字与特定诗人强绑定。许多诗人有鲜明的用词偏好。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>实战：</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>“山”+“水”</font></b>→ 立即想到\u00a0王维、孟浩然（山水田园派代表）。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>进阶技巧：</font></b>建立“<b><font color=#b55d4f>诗人-高频词组合</font></b>”清单。例如，想到杜甫，就关联“国、泪、病、秋”；想到苏轼，就关联“江、月、酒、闲”。当组合字出现时，优先检查这些诗人的作品。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>中枢二：名篇辐射法——让经典成为你的“答案母舰”</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>策略：</font></b>深度记忆一批包含多种意象的长篇名作或名句集，它们本身就是组合关键字的天然宝库。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>核心名篇储备库：</font></b>" +
                    "<br/>" +
                    "《春江花月夜》（张若虚）：覆盖“春、江、花、月、夜、水、云、楼”等数十个高频字。" +
                    "<br/>" +
                    "《琵琶行》（白居易）：覆盖“月、江、船、音、泪、秋”等。" +
                    "<br/>" +
                    "《长恨歌》（白居易）：覆盖“山、水、花、月、泪、思”等。" +
                    "<br/>" +
                    "《滕王阁序》（王勃）中的诗句：如“落霞与孤鹜齐飞，秋水共长天一色”（含“秋、水、天、飞、色”等）" +
                    "<br/>" +
                    "<b><font color=#b55d4f>中枢三：固定搭配法——识别诗词中的“成语伴侣”</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>策略：</font></b>许多字词在诗词中如同固定搭配的成语，会高频共现。识别这些“伴侣词”，能让你瞬间定位大批诗句。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>高频伴侣词库：</font></b>" +
                    "<br/>" +
                    "“明月”（衍生：明月+出、明+月+光、山+月、江+月）" +
                    "<br/>" +
                    "“春风”（衍生：春风+又、春风+不度、春+风+杨柳）" +
                    "<br/>" +
                    "“流水”（衍生：流水+落花、高山+流水、水+长流）" +
                    "<br/>" +
                    "“天涯”（衍生：天涯+若比邻、天涯+共此时）" +
                    "<br/>" +
                    "“西风”（衍生：西风+瘦马、西风+烈）" +
                    "<br/>" +
                    "<b><font color=#b55d4f>中枢四：主题场景法——在统一的画面中寻找元素</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>策略：</font></b>将关键字组合视为一幅画的必要元素，然后思考哪些著名的诗歌“画面”包含所有这些元素。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>实战应用：</font></b>听到“江”、“枫”、“渔火”，这三个词共同勾勒的唯一著名场景就是张继的《枫桥夜泊》：“江枫渔火对愁眠”。用画面联想，而非字词搜索。");
            // Case headings are bold lines; the method name that starts each following line is
            // plain text, and each case ends with a plain "胜出路径" line.
            setDesText(R.id.tv_bd4_des4, "让我们用三个案例，看如何从易到难应用上述中枢。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>案例一（双字组合：“月”+“人”）</font></b>" +
                    "<br/>" +
                    "伴侣词法：“月”与“人”常以“月明人倚楼”、“明月照人来”等模式出现，快速调取。" +
                    "<br/>" +
                    "诗人锚点：李白大量使用“月与人”的意象（“举杯邀明月，对影成三人”）。" +
                    "<br/>" +
                    "主题场景：“望月怀人”是核心主题，可想到杜甫“今夜鄜州月，闺中只独看”，或张九龄“海上生明月，天涯共此时”。" +
                    "<br/>" +
                    "胜出路径：优先从伴侣词和主题切入，速度最快。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>案例二（三字组合：“花”、“酒”、“春”）</font></b>" +
                    "<br/>" +
                    "名篇辐射：立即想到杜甫《春日忆李白》中“何时一樽酒，重与细论文”虽无花，但李白有“花间一壶酒，独酌无相亲”。这是诗人锚点与名篇的结合。" +
                    "<br/>" +
                    "固定搭配：“花酒”常连用（“花酒年年在，岁岁醉花前”），“春酒”亦是常见词（“为此春酒，以介眉寿”）。" +
                    "<br/>" +
                    "主题场景：“春日赏花饮酒”是典型文人雅集场景，可想到欧阳修“酒盏花枝贫者缘”或宋祁“为君持酒劝斜阳，且向花间留晚照”。" +
                    "<br/>" +
                    "胜出路径：名篇+主题双线并进，确保诗句不流于表面，有文化深度。");
            setDesText(R.id.tv_bd4_des5, "<b><font color=#b55d4f>第一阶段：基础建设（1-2周）</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>任务：</font></b>针对“诗人锚点”和“固定搭配”两大中枢，建立你的个人清单。" +
                    "<br/>" +
                    "1.列出10位核心诗人及其3-5个标志性“词伴”。" +
                    "<br/>" +
                    "2.列出30组诗词中的高频“伴侣词”。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>方法：</font></b>在“飞花学练场”中，使用“组合飞花令”模式，用慢速思考，刻意应用这些中枢，并记录下有效的联想路径。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第二阶段：速度强化（3-4周）</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>任务：</font></b>进行“关键词组合—中枢反应”的闪电训练。" +
                    "<br/>" +
                    "随机生成或寻找双字组合（如“风沙”、“莺柳”），要求自己在10秒内，分别通过\u00a0“诗人”、“伴侣”、“主题”三种路径各想出一句诗。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>方法：</font></b>利用碎片时间，进行自我问答。重点是反应路径的流畅度，而非一时想不出答案。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第三阶段：实战应变（持续进行）</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>任务：</font></b>在“演武场”中主动选择“超级飞花令”模式进行实战。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>赛后复盘黄金法则：</font></b>不仅记录自己没接上的组合，更要分析——这个组合最应该用哪个中枢来破解？我为什么当时没想到？" +
                    "<br/>" +
                    "建立“组合令错题本”，记录棘手的组合和破解它的最优中枢路径。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>最后的核心心法：</font></b>" +
                    "<br/>" +
                    "破解超级飞花令，本质是将你的诗歌知识从“字典式”检索，升级为“地图式”导航。你不是在浩如烟海的词条中盲目翻找，而是站在一张清晰的战略地图前，看到“山”和“水”之间有多少条已知的道路（诗人、名篇、主题）。" +
                    "<br/>" +
                    "<br/>");
        } else if (type == 4) {
            // The title's \n falls inside a phrase, so the break lands exactly there rather than
            // where the TextView would wrap on its own.
            title.setText("“冷门”但优美的诗句从哪\n里找");
            // Type 4 shows fhbd_li_5 and container bd5.
            topIcon.setImageResource(R.mipmap.fhbd_li_5);
            bd5.setVisibility(View.VISIBLE);

            // A single untagged paragraph with no indent, parsed as plain text.
            setDesText(R.id.tv_bd5_des1, "在飞花令的高阶对决中，当双方对常见诗句的储备势均力敌，胜负的天平往往向拥有“冷门储备”的一方倾斜。这些诗句如尘封的明珠，不为大众熟知，却闪耀着独特的光彩——它们是你打破僵局、展现深厚底蕴的“秘密武器”。");
            // Four sections, each a bold heading followed by a bold "核心策略" label and a bold "具体宝藏"
            // line. Some list lines are plain and others start with a bold label, so the markup
            // varies line by line within a section.
            setDesText(R.id.tv_bd5_des2, "绝大多数人的诗词储备集中在盛唐和中宋的几位顶级名家。要寻找冷门佳句，你必须将视野投向更广阔的时间与空间。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>矿脉一：唐诗的“非主流”诗人与“非典型”作品</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>核心策略：</font></b>绕过李杜王白，深耕“中晚唐”诗人群体和主流诗人的“非名篇”。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>具体宝藏：</font></b>" +
                    "<br/>" +
                    "许浑、李益、张祜、赵嘏等中晚唐名家：他们的整体名气虽不及李杜，但常有惊人之句。如许浑的“溪云初起日沉阁，山雨欲来风满楼”，气象宏大，却少被初级爱好者熟知。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>大诗人的“遗珠”：</font></b>李白不止有“床前明月光”，还有“瑶台雪花数千点，片片吹落春风香”这样的奇丽之句。杜甫除“三吏三别”，其《漫兴九首》中“糁径杨花铺白毡，点溪荷叶叠青钱”亦充满生活野趣。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>矿脉二：宋诗的幽深山谷</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>核心策略：</font></b>跳出“宋词”的刻板印象，深入“宋诗”的天地。宋诗以理趣、深峭见长，是冷门佳句的巨大宝库。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>具体宝藏：</font></b>" +
                    "<br/>" +
                    "北宋中后期及南宋诗人：如陈与义、张耒、唐庚、赵师秀。他们的诗句往往精巧深刻，如陈与义的“客子光阴诗卷里，杏花消息雨声中”。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>“永嘉四灵”、“江湖诗派”：</font></b>这些诗派作品风格清瘦，意境幽寂，如赵师秀的“黄梅时节家家雨，青草池塘处处蛙”虽有名，但其同派诗人的许多好句尚待发掘。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>矿脉三：明清诗词的遗珠</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>核心策略：</font></b>彻底打破“诗必唐宋”的偏见。明清两代诗词总量巨大，佳作极多，却因时代偏见而被严重忽视。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>具体宝藏：</font></b>" +
                    "<br/>" +
                    "1.明代：高启的“雪满山中高士卧，月明林下美人来”；于谦的“书卷多情似故人，晨昏忧乐每相亲”。" +
                    "<br/>" +
                    "2.清代：纳兰性德之外，有黄景仁的“似此星辰非昨夜，为谁风露立中宵”；张问陶的“一团茅草乱蓬蓬，蓦地烧天蓦地空”（咏纸鸢，奇喻）。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>矿脉四：先秦至魏晋的源头活水</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>核心策略：</font></b>回到一切诗歌的源头。这里的句子或许“冷门”，但一旦用出，文化压迫感极强。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>具体宝藏：</font></b>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>《诗经》《楚辞》：</font></b>不必引整篇，单句如“昔我往矣，杨柳依依”、“风雨如晦，鸡鸣不已”、“朝饮木兰之坠露兮，夕餐秋菊之落英”。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>汉魏六朝诗：</font></b>古诗十九首中的“胡马依北风，越鸟巢南枝”；谢朓的“余霞散成绮，澄江静如练”；陶渊明除田园诗外，亦有“倾耳无希声，在目皓已洁”（咏雪）的妙笔。");
            // Two numbered steps with bold headings. Under each, the example lines are plain text
            // with no indent or bullet, separated only by <br/>.
            setDesText(R.id.tv_bd5_des3, "知道矿脉在哪里只是第一步，你还需要一套系统的发掘、鉴定与收纳流程。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第一步：定向勘探——建立你的“采矿计划”</font></b>" +
                    "<br/>" +
                    "不要漫无目的地阅读。制定一个为期数周的勘探主题，例如：" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第一周：</font></b>专攻“许浑”全部诗作，摘录其中所有包含高频字（风、花、雪、月）的佳句。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第二周：</font></b>专攻“宋代咏物绝句”，寻找描写梅、兰、竹、菊的冷门好句。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第三周：</font></b>通读《古诗十九首》，逐句分析其意象与情感，并思考如何拆分用于飞花令。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>第二步：精炼鉴定——判断是否值得收藏</font></b>" +
                    "<br/>" +
                    "不是所有不常见的句子都值得记忆。一个优秀的“冷门句”应具备以下至少两个特质：" +
                    "<br/>" +
                    "意象新颖或组合巧妙：如厉鹗的“水波澹澹白鸟双，远山点滴如春螺”（将山比作青螺）。" +
                    "<br/>" +
                    "情感真挚深邃：如顾贞观“我亦飘零久，十年来，深恩负尽，死生师友”。" +
                    "<br/>" +
                    "哲理清晰隽永：如元好问“富贵何常，尔愿勿轻捐”。" +
                    "<br/>" +
                    "画面感极强：如文同“谁把柔条夹砌裁，压枝万朵一时开”。");
            // The book list lines are plain text. The two <br/> pieces after the list leave one
            // empty line before the bold closing label, and the block ends with the usual two
            // trailing <br/> tags.
            setDesText(R.id.tv_bd5_des4, "如果你不知从何开始，可按以下顺序，精读这些相对冷门但绝对精彩的选集：" +
                    "<br/>" +
                    "《千首唐人绝句》（富寿荪选注）：在李白、王维之外，你会发现无数唐代二三线诗人的惊才绝艳之作。" +
                    "<br/>" +
                    "《宋诗选注》（钱钟书）：钱先生的选目和注解本身，就是一座冷门佳句的宝库，且充满真知灼见。" +
                    "<br/>" +
                    "《明诗三百首》（金性尧选注）：打开一扇被长期忽略的窗户。" +
                    "<br/>" +
                    "《清诗选》（福建师大中文系选注）：让你看到纳兰性德、龚自珍之外的广阔世界。" +
                    "<br/>" +
                    "<br/>" +
                    "<b><font color=#b55d4f>最后，请记住：</font></b>发掘冷门诗词，终极目的并非为了在游戏中“碾压”对手，而是为了拓宽你自己的审美疆域，与更多不朽的灵魂对话。当你在飞花令中，凭借一句“微微风簇浪，散作满河星”（查慎行）而赢得满堂彩时，你所分享的，不仅是一分胜利，更是一片被重新擦亮的、璀璨的星空。" +
                    "<br/>" +
                    "<br/>");
        } else if (type == 5) {
            // Type 5 shows fhbd_li_6 and container bd6; it is the last branch, so any type above 5
            // falls past it.
            title.setText("飞花令“救场秘籍”：思维\n卡顿时的三个小技巧");
            topIcon.setImageResource(R.mipmap.fhbd_li_6);
            bd6.setVisibility(View.VISIBLE);

            // Two unindented paragraphs separated by a single <br/>, so the second starts on the
            // very next line with no blank line between them.
            setDesText(R.id.tv_bd6_des1, "在飞花令的战场上，最可怕的不是对手的强大，而是自己思维的突然“断线”。倒计时滴答作响，脑海中却一片死寂——这种经历，上至冠军，下至新手，无人能幸免。" +
                    "<br/>" +
                    "真正的区别在于，新手会陷入慌乱直至出局，而高手则掌握了一套“思维重启程序”，能在3秒内另辟蹊径，甚至将危机转化为展现机智的舞台。本文将为你揭示这三个经过实战检验的救场技巧，它们是你陷入绝境时的“逃生舱”。");
            // Each technique block from here on opens with a bold label rather than a lead-in
            // paragraph. Its numbered steps are plain lines that start with a digit and a full
            // stop.
            setDesText(R.id.tv_bd6_des2, "<b><font color=#b55d4f>核心原理：</font></b>当你的大脑在“目标字库”中搜索无果时，立即将搜索范围扩大到“同音字库”。这是规则允许下最快捷的路径转换。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>何时使用：</font></b>当目标字（特别是生僻字或一时想不起的诗句尾字）让你完全卡住时，首选用此法。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>三步操作流程：</font></b>" +
                    "<br/>" +
                    "1.确认：心中快速默念：“允许谐音吗？”（在大多数友好对局和App默认规则中，通常允许）。" +
                    "<br/>" +
                    "2.发散：在脑中快速列出目标字的所有同音字和近音字。例如，卡在“园”字，可立刻想到“原”、“源”、“元”、“缘”、“圆”。" +
                    "<br/>" +
                    "3.联想：从这些同音字中，挑选一个你最熟悉、相关诗句储备最丰富的字作为跳板。例如，从“园”跳到“原”，立刻想到“离离原上草”或“平原莽苍苍”。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>高阶技巧：</font></b>" +
                    "<br/>" +
                    "1.反向设卡：当自己用此法脱困后，接下来可以有意选择一句尾字是“多音字”或“谐音字少”的诗句，为对手制造潜在的困难。例如，用“还（hái）君明珠双泪垂”，尾字“垂”的常见同音字极少（锤、捶、陲），可能成为陷阱。" +
                    "<br/>" +
                    "2.心理免责：出句后，可以轻松补一句：“接‘原’字的谐音也可以哦。”既展示了风度，也为自己后续可能的使用埋下伏笔。");
            // The worked case spans several plain lines, and bold runs mark only the switch of
            // approach and the closing point; pinyin and quoted characters are ordinary text.
            setDesText(R.id.tv_bd6_des3, "<b><font color=#b55d4f>核心原理：</font></b>忘记具体的字，回到诗句的“创作者”——诗人本身。将搜索目标从“X字开头的诗”转变为“Y诗人写的，我能想起第一句的诗”。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>何时使用：</font></b>当你对目标字毫无头绪，但上一句诗的作者你很熟悉时，此法效率极高。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>三步操作流程：</font></b>" +
                    "<br/>" +
                    "1.锁定：立刻说出或默念上一句诗的作者。如果上一句作者也不熟，就快速在脑中调用你的“主力诗人”（如李白、杜甫、王维）。" +
                    "<br/>" +
                    "2.调取：不假思索地背诵这位诗人最脍炙人口、你确信不会忘的诗篇的第一句。目标是速度，而非完美匹配。" +
                    "<br/>" +
                    "3.衔接：检查这句诗的首字，是否符合接龙要求（或谐音要求）。大概率是符合的，因为常见诗人的名句首字多为常见字。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>实战案例：</font></b>" +
                    "<br/>" +
                    "你卡在“琮”（cóng）字上。" +
                    "<br/>" +
                    "上一句是“韦曲花无赖”，作者是杜甫。" +
                    "<br/>" +
                    "你立刻跃迁到杜甫，脑中蹦出“国破山河在”（首字：国）。" +
                    "<br/>" +
                    "“国”与“琮”虽不谐音，但你可以再快速联想杜甫另一名句“两个黄鹂鸣翠柳”（首字：两）。“两”与“琮”仍不谐音。" +
                    "<br/>" +
                    "此时，迅速执行第三步的变招：<b><font color=#b55d4f>诗人+主题联想</font></b>。杜甫写了很多“登高”、“望岳”的诗，山岳与“从”（谐音）在感觉上可勾连吗？可以迅速接“岱宗夫如何”（首字：岱），“岱”与“琮”不谐音，但时间可能已耗尽。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>因此，更稳妥的做法是：</font></b>在锁定杜甫后，直接接“舍南舍北皆春水”（首字：舍）。“舍”与“琮”不谐音，但此时你必须立刻、自信地声称使用的是谐音规则，因为“舍”（shè）可有一个极罕见的读音“shì”（谐“是”），或直接解释为口音或通假（这是最后的辩论技巧，但总比认输好）。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>此法关键：</font></b>它为你争取了宝贵的思考时间，并将你从陌生的“字库”拉回到熟悉的“诗人库”，极大增加了成功概率。");
            // The block ends with the bold review heading, one plain paragraph, and the two
            // trailing <br/> tags that close every article's last block.
            setDesText(R.id.tv_bd6_des4, "<b><font color=#b55d4f>核心原理：</font></b>这是最高阶的救场技巧。当字面和诗人都无法让你脱困时，彻底抛弃“字”的桎梏，回到诗句的本质——意象与情感。用上一句诗在你脑中唤起的画面或感觉，去联想另一幅相似或相反的画面。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>何时使用：</font></b>在极度困难或你想展现超凡的诗意联想能力时使用。这需要一定的诗词底蕴和急智。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>三步操作流程：</font></b>" +
                    "<br/>" +
                    "1.捕捉：快速提炼上一句诗的核心意象（如“孤舟”、“寒江”、“雪”）或情感基调（如“孤寂”、“清冷”）。" +
                    "<br/>" +
                    "2.跳转：从这意象或情感出发，联想另一句拥有相似内核但用词不同的诗。例如，从柳宗元“孤舟蓑笠翁”的孤寂清冷，可以跳到马致远“枯藤老树昏鸦”的萧瑟苍凉。" +
                    "<br/>" +
                    "3.连接：大声说出这句诗，并清晰陈述你的联想逻辑。例如：“上句‘孤舟蓑笠翁’描绘江雪独钓的孤寂，让我联想到同样写秋日黄昏孤寂之景的‘枯藤老树昏鸦，小桥流水人家’。”" +
                    "<br/>" +
                    "<b><font color=#b55d4f>为什么这能“救场”甚至“得分”？</font></b>" +
                    "<br/>" +
                    "在强调文化内涵和诗意交流的对局中，这种基于意境的接续，往往比单纯的字面接续更受赞赏。它表明你真正读懂了诗，并在进行一场诗意的对话。即使规则上不完全严丝合缝，你的急智和鉴赏力也已赢得了尊重。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>风险与注意：</font></b>此技巧更适用于好友切磋、文化雅集或非极端竞技的场合。在非常严格的比赛中，可能需要提前约定是否允许“意境接龙”。" +
                    "<br/>" +
                    "<b><font color=#b55d4f>最重要的补充：赛后即刻复盘</font></b>" +
                    "<br/>" +
                    "无论救场成功与否，赛后必须立刻做一件事：将这个让你卡壳的字或组合，记录到你的“飞花令漏洞清单”（可以是笔记软件或专门的备忘录）。并针对性地进行补充学习。这样，每一次危机都变成了你知识体系的一次升级。" +
                    "<br/>" +
                    "<br/>");
        }

        // Runs after whichever branch executed, including when type matched none, so the scroll
        // view always gets the overscroll bounce at its top and bottom edges. The cast assumes
        // R.id.scrollview is a ScrollView; another view class under that id would make this line
        // throw ClassCastException.
        OverScrollDecoratorHelper.setUpOverScroll((ScrollView) findViewById(R.id.scrollview));
    }

    /**
     * Uses the one-argument Html.fromHtml, which behaves like FROM_HTML_MODE_LEGACY and is
     * deprecated from API 24 in favour of the form that takes flags.
     */
    private void setDesText(int viewId, String des) {
        TextView tv = findViewById(viewId);
        // findViewById returns null when the id is not in the content view. Returning here lets
        // initView name a block the layout lacks without crashing; that block's text is dropped
        // without any log.
        if (tv == null) return;
        // fromHtml turns <b> into a bold span, <font color=...> into a foreground colour span,
        // <br/> into a newline and &nbsp; into a no-break space. setText shows the returned
        // Spanned as styled text.
        tv.setText(Html.fromHtml(des));
    }

    //点击事件
    private void onPageViewClick(View view) {
        // When mAntiShake.check(view) returns true, the click is dropped before any id test, so
        // every click routed here passes that check first.
        if (mAntiShake.check(view)) return;
        // Ids are compared with if rather than switch; any id other than iv_back falls through
        // with no action.
        int id = view.getId();
        if (id == R.id.iv_back) {
            // finish closes this activity and returns to whatever started it on the back stack.
            finish();
        }
    }
}
