/*
 * Builds a client settings screen with a column of category tabs on the left and a scrollable list
 * of setting rows on the right, drawn over a panel stitched from the vanilla inventory texture.
 * Initialisation computes the panel bounds, builds the tab buttons, then buildContent clears and
 * rebuilds the rows, labels and footer buttons for the current tab and records each row widget's
 * unscrolled Y so scrolling can shift them. Per-player values are read from and written to
 * ClientSettingsCache, and every change is also sent to the server as a SetPlayerSettingsPacket;
 * the environment tab writes Config.COMMON instead. Numeric edit boxes commit their text whenever
 * focus leaves them, and tab switches, wheel scrolls, row button handlers and closing call
 * commitEditing first so typed text is not lost. The chosen tab is kept in a static field and
 * restored on the next open.
 */
package com.dorlatra.omnitrinket.client.gui;

import com.mojang.blaze3d.platform.NativeImage;
import com.dorlatra.omnitrinket.Config;
import com.dorlatra.omnitrinket.client.KeyBindings;
import com.dorlatra.omnitrinket.network.ClientSettingsCache;
import com.dorlatra.omnitrinket.network.NetworkHandler;
import com.dorlatra.omnitrinket.network.SetPlayerSettingsPacket;
import com.dorlatra.omnitrinket.setting.PlayerSettingKey;
import com.dorlatra.omnitrinket.setting.PlayerSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

import org.lwjgl.glfw.GLFW;

/**
 * 全局设置屏：左侧 tab 切换，右侧为可滚动的设置行。
 *
 * <p>交互：开关按钮左键切换，右键恢复默认值；模式按钮左键循环切换，右键恢复默认值；
 * 重置全部（红色）弹确认。内容可用鼠标滚轮或拖动滚动条滚动。
 *
 * <p>数字调控键：
 * <ul>
 *   <li><b>[-]</b> [--数值--] <b>[+]</b> <b>[R]</b></li>
 *   <li>左键 [-]/[+] 微调（值 &lt; 1 时 ±0.1，否则 ±1）；</li>
 *   <li>左键 [R] 重置默认值；右键数值框清空；</li>
 *   <li>输入框失焦或按 Enter/Tab 时提交输入，并把文本同步为当前数值。</li>
 * </ul>
 *
 * <p>取值由 {@link NumberRow#set} 校验：非有限值回落到默认值，越界按上下限截断。
 * 每人设置写入 {@link ClientSettingsCache} 并发包给服务端；环境设置写入 Forge 配置。
 *
 * <p>重新打开本屏时恢复上次所在的 tab。
 */
public class OmniTrinketSettingsScreen extends Screen {

    // ---------- 布局 ----------
    private static final int MARGIN = 12;
    /**
     * Preferred panel width; init clamps it to the screen width minus both margins, but never
     * below 280.
     */
    private static final int PANEL_W = 440;
    private static final int TITLE_H = 22;
    private static final int FOOTER_H = 30;
    /**
     * Vertical pitch of one setting row; controls are ROW_CTRL_H tall, leaving a 4px gap, and one
     * mouse-wheel notch scrolls by exactly this amount.
     */
    private static final int ROW_H = 24;
    private static final int ROW_CTRL_H = 20;
    /**
     * Together with BTN_W and GAP this sets the width of the number group (52 + 3×18 + 3×3 = 115),
     * which toggle and mode buttons reuse so all right-hand controls line up.
     */
    private static final int VALUE_W = 52;
    private static final int BTN_W = 18;
    private static final int GAP = 3;
    /**
     * Width of the scroll track, reserved at the right edge of the content area inside PAD.
     */
    private static final int SCROLL_W = 6;
    /** 左侧 tab 栏宽度。 */
    private static final int SIDEBAR_W = 78;
    /**
     * Right-hand inner padding between the scroll bar and the panel edge; the Done button is also
     * inset by it.
     */
    private static final int PAD = 8;

    /** 面板高度按此行数预留内容区。 */
    private static final int MAX_ROWS = 7;

    /** 原版背包界面贴图，用作九宫格面板。 */
    private static final ResourceLocation PANEL_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/gui/container/inventory.png");
    /**
     * Passed as the texture width and height to the stretched blits so UVs map to whole pixels.
     */
    private static final int PANEL_TEXTURE_SIZE = 256;
    private static final int VANILLA_PANEL_WIDTH = 176;
    private static final int VANILLA_PANEL_HEIGHT = 166;
    /** 面板边框宽度（像素）。 */
    private static final int PANEL_BORDER = 4;
    /** 滚动条滑块的亮/暗描边。 */
    private static final int COLOR_HIGHLIGHT = 0xFFFFFFFF;
    private static final int COLOR_SHADOW = 0xFF555555;
    /** 浅色面板与深色面板上使用的文字色。 */
    private static final int COLOR_TEXT_ON_LIGHT = 0x404040;
    private static final int COLOR_TEXT_ON_DARK = 0xFFFFFF;

    /** 采样像素的亮度高于此值时用深色文字，否则用带阴影的浅色文字。 */
    private static final double LIGHT_PANEL_LUMINANCE = 0.55;
    /**
     * Track, thumb and divider colours carry a full alpha byte because they are used as fill
     * colours.
     */
    private static final int COLOR_SCROLL_TRACK = 0xFF8B8B8B;
    private static final int COLOR_SCROLL_THUMB = 0xFFFFFFFF;
    private static final int COLOR_DIVIDER = 0xFF8B8B8B;

    /** 共 5 页。 */
    private static final List<Component> CATEGORIES = List.of(
            Component.m_237115_("omnitrinket.gui.category.flight"),
            Component.m_237115_("omnitrinket.gui.category.sprint"),
            Component.m_237115_("omnitrinket.gui.category.survival"),
            Component.m_237115_("omnitrinket.gui.category.buff"),
            Component.m_237115_("omnitrinket.gui.category.environment")
    );

    /** 上次所在的 tab：重新打开本屏时恢复。 */
    private static int lastCategory = 0;

    /**
     * Index into CATEGORIES that buildContent switches on; the constructor clamps the restored
     * value into 0..4.
     */
    private int currentCategory = 0;
    /**
     * Set by resolveTextColor on every init and used for labels, title and hint lines alike.
     */
    private int textColor = COLOR_TEXT_ON_LIGHT;
    private boolean textShadow = false;
    /**
     * Panel bounds computed in init; every other position on the screen is derived from them.
     */
    private int panelLeft, panelTop, panelRight, panelBottom;
    /**
     * Top and bottom of the scrollable viewport; the scroll track spans exactly this range.
     */
    private int contentTop, contentBottom;

    /** 与 {@code baseYMap} key 所对应的控件集合：切 Tab 重建内容时用于全体移除。 */
    private final List<AbstractWidget> rows = new ArrayList<>();
    /** 控件 → 默认 Y（供滚动 {@link #applyScroll} 按 offset 重定位）。 */
    private final Map<AbstractWidget, Integer> baseYMap = new LinkedHashMap<>();
    /** 左侧 tab 按钮列表：不随 tab 切换重建。 */
    private final List<AbstractWidget> sidebarButtons = new ArrayList<>();
    /** 底部按钮：随内容一起重建。 */
    private final List<AbstractWidget> footerWidgets = new ArrayList<>();
    /**
     * Labels are not widgets, so render draws them by hand with the scroll offset applied.
     */
    private final List<LabelRow> labelRows = new ArrayList<>();
    /**
     * Looked up by edit-box identity in rowOf, hit-tested for right-click clearing and focus
     * clearing.
     */
    private final List<NumberRow> numberRows = new ArrayList<>();

    /**
     * Height from the first row's top to the bottom of the last row, measured from unscrolled
     * positions.
     */
    private int contentH;
    /**
     * Pixels the content is shifted up; kept within 0..maxScroll by every writer.
     */
    private int scrollOffset;
    private int maxScroll;
    /**
     * Mouse Y and scroll offset captured when a scroll-bar drag starts; drag deltas are applied
     * relative to these.
     */
    private int dragStartMouseY;
    private int dragStartOffset;
    /**
     * True between a left press on the scroll-bar zone and the matching release.
     */
    private boolean draggingScrollBar;

    /**
     * Assigned by buildFooter and nulled again by clearContent on each rebuild.
     */
    private Button resetAllButton;
    private Button doneButton;

    /**
     * 防止程序写入输入框文本时误触发响应器。
     * 由 {@link #syncBox} 和右键清空数值框时临时置 true。
     */
    private boolean updatingFields = false;

    /** 数字行运行时状态：持有 EditBox 引用与取值器，便于按钮和响应器统一调用。 */
    private static final class NumberRow {
        /**
         * Not final because addNumber creates the row before the EditBox exists and assigns the
         * box afterwards; button lambdas only dereference it on click.
         */
        EditBox box;
        final DoubleSupplier getter;
        final DoubleConsumer setter;
        /**
         * Clamp bounds applied in set; an input outside them is pinned to the nearer bound.
         */
        final double min, max;
        /**
         * 0 for integer settings (rounded display) and 2 for double settings.
         */
        final int decimals;
        final double defaultValue;

        NumberRow(EditBox box, DoubleSupplier getter, DoubleConsumer setter,
                  double min, double max, int decimals, double defaultValue) {
            this.box = box;
            this.getter = getter;
            this.setter = setter;
            this.min = min;
            this.max = max;
            this.decimals = decimals;
            this.defaultValue = defaultValue;
        }

        /**
         * Reads through the getter every time, so it reflects the cache even after another path
         * changed it.
         */
        double get() { return getter.getAsDouble(); }

        /**
         * Every write from a button, the live responder or a commit passes through here, so the
         * setter never receives a non-finite or out-of-range value.
         */
        void set(double v) {
            // 非有限值（NaN/Infinity）一律视为无效，直接落到默认值。
            if (!Double.isFinite(v)) v = defaultValue;
            // For example with min 0 and max 10, an input of 12.5 becomes 10 and -3 becomes 0.
            double clamped = Math.max(min, Math.min(max, v));
            // The setter may do more than store: integer rows round the value, and per-player rows
            // also send a packet.
            setter.accept(clamped);
        }

        /**
         * With decimals 0 the value is rounded, so 2.6 shows as "3"; otherwise it is formatted
         * with a fixed number of places, independent of the user's locale.
         */
        String display() {
            if (decimals <= 0) return String.valueOf(Math.round(get()));
            String s = String.format(Locale.ROOT, "%." + decimals + "f", get());
            // 去掉 "30.00" → "30"、"1.50" → "1.5" 等无意义尾零，避免 +/-/R 后看到一长串 0。
            if (s.indexOf('.') >= 0) {
                // Only done when a dot is present, so an integer string such as "100" keeps its
                // zeros.
                s = s.replaceAll("0+$", "");
                // A value like "30." left after stripping loses its trailing dot as well.
                if (s.endsWith(".")) s = s.substring(0, s.length() - 1);
            }
            return s;
        }

    }

    /**
     * 开关按钮行：左键切状态并刷新标签；右键按 {@link #defaultValue} 回写。
     *
     * <p>{@code perPlayer=true} 的行写入本地 {@link ClientSettingsCache}，
     * 并通过 {@link SetPlayerSettingsPacket} 发给服务端。
     */
    private static final class ToggleRow {
        final Button button;
        final BooleanSupplier getter;
        /**
         * Null for per-player rows, which write the cache and send a packet instead of calling a
         * setter.
         */
        final Consumer<Boolean> setter;
        final boolean defaultValue;
        /**
         * Chooses which branch the right-click reset in the mouse handler takes.
         */
        final boolean perPlayer;
        final PlayerSettingKey<Boolean> settingsKey;

        ToggleRow(Button button, BooleanSupplier getter, Consumer<Boolean> setter,
                  boolean defaultValue, boolean perPlayer, PlayerSettingKey<Boolean> settingsKey) {
            this.button = button;
            this.getter = getter;
            this.setter = setter;
            this.defaultValue = defaultValue;
            this.perPlayer = perPlayer;
            this.settingsKey = settingsKey;
        }

        /** 按当前取值刷新按钮文字。 */
        void refresh() {
            // Re-reads the getter, so the label matches whatever was last stored.
            button.m_93666_(onOff(getter.getAsBoolean()));
        }
    }

    /**
     * 每人模式行：点击按钮循环切换模式（0→1→2→…→0），发包写服务端并刷新本地缓存标签。
     * 右键时按 {@link #defaultValue} 回写。
     */
    private static final class ModeRow {
        final Button button;
        final PlayerSettingKey<Integer> settingsKey;
        final int defaultValue;
        /**
         * Label translation keys in mode order: index n is the label shown for mode n.
         */
        final String[] labelKeys;

        ModeRow(Button button, PlayerSettingKey<Integer> settingsKey,
                int defaultValue, String[] labelKeys) {
            this.button = button;
            this.settingsKey = settingsKey;
            this.defaultValue = defaultValue;
            this.labelKeys = labelKeys;
        }

        void refresh() {
            // Clamps the cached value into the label range before indexing, e.g. 5 with three
            // labels shows label 2 and -1 shows label 0.
            int mode = Math.max(0, Math.min(labelKeys.length - 1, ClientSettingsCache.getInt(settingsKey)));
            button.m_93666_(Component.m_237115_(labelKeys[mode]));
        }
    }

    /** 行标签文本，绘制时随滚动偏移。 */
    private static final class LabelRow {
        /**
         * A label's x is fixed; only its y moves with scrolling, using baseY as the unscrolled
         * position.
         */
        final Component text;
        final int x;
        final int baseY;

        LabelRow(Component text, int x, int baseY) {
            this.text = text;
            this.x = x;
            this.baseY = baseY;
        }
    }

    /**
     * Sets the title; the tab index is restored from the static lastCategory.
     */
    public OmniTrinketSettingsScreen() {
        super(Component.m_237115_("omnitrinket.gui.title"));
        // 恢复上次所在的 tab。
        this.currentCategory = Math.max(0, Math.min(CATEGORIES.size() - 1, lastCategory));
    }

    /**
     * Shorthand that wraps a translation key in a translatable component.
     */
    private Component t(String key) {
        return Component.m_237115_(key);
    }

    /**
     * Builds the translated on/off text used as toggle button labels.
     */
    private static Component onOff(boolean on) {
        return Component.m_237115_(on ? "omnitrinket.gui.on" : "omnitrinket.gui.off");
    }

    /**
     * Runs on each (re)initialisation of the screen: re-samples text colours, recomputes the
     * layout and rebuilds all widgets, so nothing from an earlier layout survives.
     */
    @Override
    protected void m_7856_() {
        resolveTextColor();

        // E.g. a 320px-wide screen gives min(296, 440) = 296; a 250px one gives min(226, 440) =
        // 226, raised to 280.
        int w = Math.max(280, Math.min(f_96543_ - MARGIN * 2, PANEL_W));
        // Room for title, footer, seven rows and padding: 22 + 30 + 168 + 8 = 228.
        int neededH = TITLE_H + FOOTER_H + ROW_H * MAX_ROWS + PAD;
        // E.g. a 200px-tall screen gives 176 available, so the panel is 176 tall instead of 228
        // and the rows will need scrolling.
        int availH = Math.max(120, f_96544_ - MARGIN * 2);
        int h = Math.min(neededH, availH);

        // Centres the panel; integer division can leave it one pixel left or up of true centre.
        panelLeft = (f_96543_ - w) / 2;
        panelTop = (f_96544_ - h) / 2;
        panelRight = panelLeft + w;
        panelBottom = panelTop + h;
        // With h = 228 the viewport is 228 − 22 − 30 = 176 pixels tall.
        contentTop = panelTop + TITLE_H;
        contentBottom = panelBottom - FOOTER_H;

        // Tabs are built first; buildContent's clearContent only removes row and footer widgets,
        // so the tabs stay in place.
        buildSidebar();
        buildContent();
    }

    /** 读取原版面板贴图的填充像素来决定文字颜色与阴影。 */
    private void resolveTextColor() {
        // The texture pixel decides whether the panel counts as light or dark.
        int pixel = samplePanelFillPixel();
        // 取不到贴图则退回深灰文字；未解析前的默认值也如此。
        if (pixel == 0) {
            textColor = COLOR_TEXT_ON_LIGHT;
            textShadow = false;
            return;
        }
        // Red is taken from the lowest byte and blue from bits 16–23 of the packed pixel.
        int r = pixel & 0xFF;
        int g = (pixel >> 8) & 0xFF;
        int b = (pixel >> 16) & 0xFF;
        // 使用相对亮度公式；阈值略高于 0.5。
        double luminance = (0.299 * r + 0.587 * g + 0.114 * b) / 255.0;
        // E.g. a mid-grey of 128 on all channels gives 0.502, below 0.55, so white text with a
        // shadow is chosen.
        boolean light = luminance > LIGHT_PANEL_LUMINANCE;
        textColor = light ? COLOR_TEXT_ON_LIGHT : COLOR_TEXT_ON_DARK;
        textShadow = !light;
    }

    /** 沿贴图对角线取第一个 alpha≥128 的像素；0 表示采样失败。 */
    private static int samplePanelFillPixel() {
        // Without a client instance there is no resource manager, so sampling reports failure.
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) {
            return 0;
        }

        // Looks the texture up in the client resource manager; an absent resource yields the
        // fallback colour.
        Optional<Resource> optional = mc.m_91098_().m_213713_(PANEL_TEXTURE);
        if (optional.isEmpty()) {
            return 0;
        }

        Resource resource = optional.get();
        // try-with-resources closes the stream; the decoded image has its own finally so its
        // native memory is released even on an early return.
        try (InputStream stream = resource.m_215507_()) {
            NativeImage image = NativeImage.m_85058_(stream);
            try {
                // 依次尝试各偏移；超出贴图尺寸即停止。
                int[] samples = {4, 8, 16, 32};
                for (int offset : samples) {
                    // Offsets grow, so once one falls outside the image all later ones would too.
                    if (offset >= image.m_84982_() || offset >= image.m_85084_()) {
                        break;
                    }
                    int pixel = image.m_84985_(offset, offset);
                    // The top byte is alpha; a pixel counts as panel fill once it is at least half
                    // opaque.
                    if (((pixel >> 24) & 0xFF) >= 128) {
                        return pixel;
                    }
                }
            } finally {
                image.close();
            }
        } catch (IOException | RuntimeException ignored) {
            // An unreadable or undecodable texture falls back the same way as a missing one.
            return 0;
        }
        // Reached when every in-range sample was too transparent.
        return 0;
    }

    /** 左侧 tab 栏按钮，由 {@link #m_7856_()} 构建。 */
    private void buildSidebar() {
        // Removes tabs from an earlier init so re-initialising does not stack duplicate buttons.
        for (AbstractWidget w : sidebarButtons) m_169411_(w);
        sidebarButtons.clear();
        int y = panelTop + TITLE_H + 2;
        // 66px tabs centred in the 78px sidebar sit 6px in from the panel's left edge.
        final int TAB_WIDTH = 66;
        int x = panelLeft + (SIDEBAR_W - TAB_WIDTH) / 2;
        for (int i = 0; i < CATEGORIES.size(); i++) {
            // Captures the loop index for the click lambda.
            final int index = i;
            Button btn = Button.m_253074_(CATEGORIES.get(i), b -> {
                // Clicking the tab already shown does nothing, so its scroll position is kept.
                if (currentCategory != index) {
                    // The rebuild removes the focused box, so its text is committed while the old
                    // rows still exist.
                    commitEditing();
                    currentCategory = index;
                    // Static, so the next screen instance opens on this tab.
                    lastCategory = index;
                    buildContent();
                }
            }).m_252987_(x, y, TAB_WIDTH, ROW_CTRL_H).m_253136_();
            m_142416_(btn);
            sidebarButtons.add(btn);
            // Tabs stack with the same pitch as setting rows.
            y += ROW_H;
        }
    }

    /** 移除所有与具体页/行绑定的控件、标签与底部按钮（tab 切换时重建用）。 */
    private void clearContent() {
        // Widgets must be removed from the screen as well as from the list, or they would stay
        // clickable.
        for (AbstractWidget w : rows) m_169411_(w);
        rows.clear();
        baseYMap.clear();
        labelRows.clear();
        numberRows.clear();
        toggleRows.clear();
        modeRows.clear();
        for (AbstractWidget w : footerWidgets) m_169411_(w);
        footerWidgets.clear();
        // Nulled so no stale reference to a removed button remains.
        resetAllButton = null;
        doneButton = null;
    }

    /** 底部固定行按钮：不随内容滚动。 */
    private void buildFooter() {
        // 底部固定行：[重置全部(红)] [完成]，距面板底边 5px
        int footY = panelBottom - ROW_CTRL_H - 5;

        // Reset All sits at the footer's left edge and opens a confirmation rather than acting at
        // once.
        resetAllButton = Button.m_253074_(
                Component.m_237115_("omnitrinket.gui.button.resetAll")
                        .m_130940_(ChatFormatting.RED),
                b -> confirmResetAll()
        ).m_252987_(panelLeft + 6, footY, 66, ROW_CTRL_H).m_253136_();
        m_142416_(resetAllButton);
        footerWidgets.add(resetAllButton);

        // Done closes through m_7379_, which commits any edit first.
        doneButton = Button.m_253074_(t("omnitrinket.gui.button.done"), b -> m_7379_())
                .m_252987_(panelRight - PAD - 60, footY, 60, ROW_CTRL_H).m_253136_();
        m_142416_(doneButton);
        footerWidgets.add(doneButton);
    }

    /** 重建当前 tab 的内容行，并计算滚动范围。 */
    private void buildContent() {
        // Every rebuild starts from an empty set of rows, labels and footer buttons.
        clearContent();

        // Rows start just right of the sidebar and end before the scroll bar column.
        int x = panelLeft + SIDEBAR_W;
        int right = panelRight - PAD - SCROLL_W;
        // First row sits 4px below the title area.
        int y = contentTop + 4;
        int w = right - x;

        // Each tab switch or rebuild starts scrolled to the top.
        scrollOffset = 0;
        switch (currentCategory) {
            case 0 -> buildFlight(x, y, w);
            case 1 -> buildSprint(x, y, w);
            case 2 -> buildSurvival(x, y, w);
            case 3 -> buildBuff(x, y, w);
            case 4 -> buildEnvironment(x, y, w);
            // Out-of-range categories produce an empty page.
            default -> { }
        }

        // 记录所有控件与计算 contentH
        contentH = 0;
        // Widgets are still at their unscrolled positions here, so their Y values can serve as
        // baselines.
        for (AbstractWidget widget : rows) {
            // Stored baseline that applyScroll subtracts the offset from.
            baseYMap.put(widget, widget.m_252907_());
            contentH = Math.max(contentH, widget.m_252907_() + ROW_H - y);
        }

        // 底部按钮不加入 rows，因此不参与滚动。
        buildFooter();

        // 应用滚动与 max 高
        int viewport = contentBottom - contentTop;
        // E.g. seven rows give contentH = 6×24 + 24 = 168; a 176px viewport gives maxScroll 0, a
        // 124px one gives 44.
        maxScroll = Math.max(0, contentH - viewport);
        // scrollOffset was reset to 0 above, so this keeps it at 0 after a rebuild.
        scrollOffset = Math.min(scrollOffset, maxScroll);
        // Places every row widget at its baseline minus the offset.
        applyScroll();
    }

    // ---------- 五组 ----------

    private void buildFlight(int x, int y, int w) {
        // Each add* call lays out one row at y and returns y + ROW_H, so rows chain downwards.
        y = addPlayerToggle(x, y, w, "omnitrinket.gui.flight.enabled", () -> ClientSettingsCache.getBoolean(PlayerSettings.FLY_ENABLED), PlayerSettings.FLY_ENABLED);
        y = addPlayerToggle(x, y, w, "omnitrinket.gui.flight.noInertia", () -> ClientSettingsCache.getBoolean(PlayerSettings.FLY_NO_INERTIA), PlayerSettings.FLY_NO_INERTIA);
        y = addPlayerToggle(x, y, w, "omnitrinket.gui.flight.noMiningSlowdown", () -> ClientSettingsCache.getBoolean(PlayerSettings.FLY_NO_MINING_SLOWDOWN), PlayerSettings.FLY_NO_MINING_SLOWDOWN);
        y = addPlayerToggle(x, y, w, "omnitrinket.gui.flight.locked", () -> ClientSettingsCache.getBoolean(PlayerSettings.FLY_LOCKED), PlayerSettings.FLY_LOCKED);
        y = addPlayerNumber(x, y, w, "omnitrinket.gui.flight.speed", PlayerSettings.FLY_SPEED);
        // The final row's returned y is not needed.
        addPlayerNumber(x, y, w, "omnitrinket.gui.flight.sprintMultiplier", PlayerSettings.FLY_SPRINT);
    }

    /**
     * Movement tab; the resume-sprint tick count is the only integer row here.
     */
    private void buildSprint(int x, int y, int w) {
        y = addPlayerToggle(x, y, w, "omnitrinket.gui.sprint.enabled", () -> ClientSettingsCache.getBoolean(PlayerSettings.SPRINT_ENABLED), PlayerSettings.SPRINT_ENABLED);
        y = addPlayerToggle(x, y, w, "omnitrinket.gui.sprint.resumeSprint", () -> ClientSettingsCache.getBoolean(PlayerSettings.SPRINT_RESUME), PlayerSettings.SPRINT_RESUME);
        y = addPlayerToggle(x, y, w, "omnitrinket.gui.sprint.stepAssist", () -> ClientSettingsCache.getBoolean(PlayerSettings.MOVE_STEP_ASSIST), PlayerSettings.MOVE_STEP_ASSIST);
        y = addPlayerToggle(x, y, w, "omnitrinket.gui.sprint.noKnockback", () -> ClientSettingsCache.getBoolean(PlayerSettings.MOVE_NO_KNOCKBACK), PlayerSettings.MOVE_NO_KNOCKBACK);
        y = addPlayerNumber(x, y, w, "omnitrinket.gui.sprint.speed", PlayerSettings.MOVE_SPEED);
        y = addPlayerNumber(x, y, w, "omnitrinket.gui.sprint.jump", PlayerSettings.JUMP_HEIGHT);
        addPlayerInt(x, y, w, "omnitrinket.gui.sprint.resumeSprintTicks", PlayerSettings.SPRINT_RESUME_TICKS);
    }

    /**
     * Two three-state mode rows sit between the toggles.
     */
    private void buildSurvival(int x, int y, int w) {
        y = addPlayerToggle(x, y, w, "omnitrinket.gui.survival.enabled", () -> ClientSettingsCache.getBoolean(PlayerSettings.SURVIVAL_ENABLED), PlayerSettings.SURVIVAL_ENABLED);
        // Mode labels are listed in value order, so mode 0 shows the shared off label.
        y = addPlayerMode(x, y, w, "omnitrinket.gui.survival.damageMode", PlayerSettings.SURVIVAL_DAMAGE_MODE,
                "omnitrinket.gui.off", "omnitrinket.gui.survival.damageMode.allowVoid", "omnitrinket.gui.survival.damageMode.full");
        y = addPlayerMode(x, y, w, "omnitrinket.gui.survival.negativeMode", PlayerSettings.SURVIVAL_NEGATIVE_MODE,
                "omnitrinket.gui.off", "omnitrinket.gui.survival.negativeMode.harmful", "omnitrinket.gui.survival.negativeMode.all");
        y = addPlayerToggle(x, y, w, "omnitrinket.gui.survival.noUnderwaterMiningSlowdown", () -> ClientSettingsCache.getBoolean(PlayerSettings.SURVIVAL_NO_WATER_MINING), PlayerSettings.SURVIVAL_NO_WATER_MINING);
        y = addPlayerToggle(x, y, w, "omnitrinket.gui.survival.noOxygenConsumption", () -> ClientSettingsCache.getBoolean(PlayerSettings.SURVIVAL_NO_OXYGEN), PlayerSettings.SURVIVAL_NO_OXYGEN);
        addPlayerToggle(x, y, w, "omnitrinket.gui.survival.removeFireOverlay", () -> ClientSettingsCache.getBoolean(PlayerSettings.SURVIVAL_NO_FIRE_OVERLAY), PlayerSettings.SURVIVAL_NO_FIRE_OVERLAY);
    }

    /**
     * Buff tab: three toggles and a reach number row.
     */
    private void buildBuff(int x, int y, int w) {
        y = addPlayerToggle(x, y, w, "omnitrinket.gui.buff.enabled", () -> ClientSettingsCache.getBoolean(PlayerSettings.BUFF_ENABLED), PlayerSettings.BUFF_ENABLED);
        y = addPlayerToggle(x, y, w, "omnitrinket.gui.buff.nightVision", () -> ClientSettingsCache.getBoolean(PlayerSettings.NIGHT_VISION), PlayerSettings.NIGHT_VISION);
        y = addPlayerToggle(x, y, w, "omnitrinket.gui.buff.saturation", () -> ClientSettingsCache.getBoolean(PlayerSettings.SATURATION), PlayerSettings.SATURATION);
        addPlayerNumber(x, y, w, "omnitrinket.gui.buff.reach", PlayerSettings.BUFF_REACH);
    }

    /**
     * Environment rows are not per-player: they read and write config values and reset to false.
     */
    private void buildEnvironment(int x, int y, int w) {
        Config.Common cfg = Config.COMMON;
        y = addToggle(x, y, w, "omnitrinket.gui.env.lockWeather", cfg.lockWeatherClear::get, cfg.lockWeatherClear::set, false);
        addToggle(x, y, w, "omnitrinket.gui.env.perpetualDay", cfg.perpetualDay::get, cfg.perpetualDay::set, false);
    }

    // ---------- 行构建 ----------

    /** 右侧区域预留数值控件的总宽度（含 -/+/R 和间隔）。 */
    private static int numberGroupW() {
        // 52 + 54 + 9 = 115 pixels.
        return VALUE_W + BTN_W * 3 + GAP * 3;
    }

    /** 开关行：右侧按钮切换开/关并刷新标签。 */
    private int addToggle(int x, int y, int w, String key,
                          BooleanSupplier getter, Consumer<Boolean> setter, boolean defaultValue) {
        // Toggle buttons take the number group's width so their right edges align with number
        // rows.
        int groupW = numberGroupW();
        Button btn = Button.m_253074_(onOff(getter.getAsBoolean()), b -> {
            commitEditing();
            // Flips by reading the current value through the getter and writing its negation.
            setter.accept(!getter.getAsBoolean());
            // 切换后刷新所有开关与模式行的标签。
            refreshToggles();
        }).m_252987_(x + w - groupW, y, groupW, ROW_CTRL_H).m_253136_();
        m_142416_(btn);
        rows.add(btn);
        // A null key marks this as a config row for the right-click reset.
        toggleRows.add(new ToggleRow(btn, getter, setter, defaultValue, false, null));
        // Placed 7px below the row top to sit roughly centred against the 20px control.
        labelRows.add(new LabelRow(t(key), x, y + 6 + 1));
        return y + ROW_H;
    }

    /** 每人开关行：点击写本地缓存并发包给服务端。 */
    private int addPlayerToggle(int x, int y, int w, String key,
                                BooleanSupplier getter,
                                PlayerSettingKey<Boolean> settingsKey) {
        int groupW = numberGroupW();
        // Per-player toggles read their state from the client cache via the getter.
        Button btn = Button.m_253074_(onOff(getter.getAsBoolean()), b -> {
            commitEditing();
            boolean next = !getter.getAsBoolean();
            // The cache is updated before the packet is sent so refreshToggles shows the new state
            // straight away.
            ClientSettingsCache.setBoolean(settingsKey, next);
            NetworkHandler.CHANNEL.sendToServer(SetPlayerSettingsPacket.ofFlag(settingsKey, next));
            refreshToggles();
        }).m_252987_(x + w - groupW, y, groupW, ROW_CTRL_H).m_253136_();
        m_142416_(btn);
        rows.add(btn);
        // The key's own default is used for right-click resets.
        toggleRows.add(new ToggleRow(btn, getter, null, settingsKey.defaultValue(), true, settingsKey));
        labelRows.add(new LabelRow(t(key), x, y + 6 + 1));
        return y + ROW_H;
    }

    /** 刷新开关行 + 模式行状态。 */
    private void refreshToggles() {
        // Refreshes every toggle and mode row on the page, not just the one that changed.
        for (ToggleRow tr : toggleRows) tr.refresh();
        refreshModes();
    }

    /** 刷新模式行状态。 */
    private void refreshModes() {
        for (ModeRow mr : modeRows) mr.refresh();
    }

    /** 每人模式行：点击循环切换（0→1→2→0…），写本地缓存并发包给服务端。 */
    private int addPlayerMode(int x, int y, int w, String key,
                               PlayerSettingKey<Integer> settingsKey,
                               String... modeKeys) {
        int groupW = numberGroupW();
        // A cached value outside the label range is shown as the nearest valid mode.
        int initial = Math.max(0, Math.min(modeKeys.length - 1, ClientSettingsCache.getInt(settingsKey)));
        Button btn = Button.m_253074_(Component.m_237115_(modeKeys[initial]), b -> {
            commitEditing();
            // Re-read and clamp on each click, then wrap: with three modes, 2 advances to 0.
            int current = Math.max(0, Math.min(modeKeys.length - 1, ClientSettingsCache.getInt(settingsKey)));
            int next = (current + 1) % modeKeys.length;
            ClientSettingsCache.setInt(settingsKey, next);
            NetworkHandler.CHANNEL.sendToServer(SetPlayerSettingsPacket.ofInt(settingsKey, next));
            // Only mode labels are refreshed, since toggles are unaffected.
            refreshModes();
        }).m_252987_(x + w - groupW, y, groupW, ROW_CTRL_H).m_253136_();
        m_142416_(btn);
        rows.add(btn);
        modeRows.add(new ModeRow(btn, settingsKey, settingsKey.defaultValue(), modeKeys));
        labelRows.add(new LabelRow(t(key), x, y + 6 + 1));
        return y + ROW_H;
    }

    /**
     * 数字行：右侧 = [-] + EditBox + [+] + [R]；右键数值框清空，
     * 左侧为标签。
     */
    private int addNumber(int x, int y, int w, String key,
                          DoubleSupplier getter, DoubleConsumer setter,
                          int decimals, double defaultValue, double min, double max) {
        // 从右端向左布局
        int resetX = x + w - BTN_W;
        int plusX = resetX - GAP - BTN_W;
        int boxX = plusX - GAP - VALUE_W;
        int minusX = boxX - GAP - BTN_W;

        // 标签
        NumberRow row = new NumberRow(null, getter, setter, min, max, decimals, defaultValue);
        // Labels are registered before the controls; their order in the list does not matter for
        // drawing.
        labelRows.add(new LabelRow(t(key), x, y + 6 + 1));

        // [-] 按钮
        Button minus = Button.m_253074_(Component.m_237113_("-"), b -> {
            // Commits any other box being edited before this row's value is read.
            commitEditing();
            double v = row.get();
            // E.g. 1.0 minus 1 gives 0.0, and plus from there then steps by 0.1 to 0.1.
            v -= currentStep(v);
            // set clamps to the row's range, so repeated presses stop at min or max.
            row.set(v);
            // The box text is refreshed with the responder suppressed.
            syncBox(row);
        }).m_252987_(minusX, y, BTN_W, ROW_CTRL_H).m_253136_();
        m_142416_(minus);
        rows.add(minus);

        // EditBox
        EditBox box = new EditBox(f_96547_, boxX, y, VALUE_W, ROW_CTRL_H, t(key));
        // Caps input at 8 characters.
        box.m_94199_(8);
        // Initial text from the current value.
        box.m_94144_(row.display());
        // Links the box back to the row so rowOf and the button lambdas can reach it.
        row.box = box;
        // 实时响应器：每次输入都校验并回写；updatingFields 用于屏蔽程序写入文本时的触发。
        // 失焦时由 restoreNumberBox() 把文本同步为当前数值。
        box.m_94151_(s -> {
            // Ignores text written by syncBox or the right-click clear.
            if (updatingFields) return;
            // An empty box or a lone dot is a partial entry and is skipped.
            if (s.isEmpty() || ".".equals(s)) return;
            try {
                // Each parsable keystroke is written immediately, clamped by set; for per-player
                // rows that sends a packet per keystroke, and "NaN" or "Infinity" fall back to the
                // default.
                double v = Double.parseDouble(s);
                row.set(v);
            } catch (NumberFormatException ignored) {
                // 非法输入：不写数值
            }
        });
        // Box is added to the screen and to rows so it scrolls like the buttons.
        m_142416_(box);
        rows.add(box);

        // [+] 按钮
        Button plus = Button.m_253074_(Component.m_237113_("+"), b -> {
            commitEditing();
            double v = row.get();
            v += currentStep(v);
            row.set(v);
            syncBox(row);
        }).m_252987_(plusX, y, BTN_W, ROW_CTRL_H).m_253136_();
        m_142416_(plus);
        rows.add(plus);

        // [R] 重置按钮
        Button reset = Button.m_253074_(Component.m_237113_("R"), b -> {
            commitEditing();
            row.set(defaultValue);
            syncBox(row);
        }).m_252987_(resetX, y, BTN_W, ROW_CTRL_H).m_253136_();
        m_142416_(reset);
        rows.add(reset);

        // Registered last, after all four widgets exist.
        numberRows.add(row);
        return y + ROW_H;
    }

    /** 同步输入框显示到数值（屏蔽响应器的回环写）。 */
    private void syncBox(NumberRow row) {
        // Flag set around the write so the box's responder ignores the change.
        updatingFields = true;
        row.box.m_94144_(row.display());
        updatingFields = false;
    }

    /** 步长：值 <1 时 0.1，否则 1。 */
    private double currentStep(double current) {
        // E.g. 0.5 steps by 0.1; 1.0 and above step by 1.
        return current < 1.0 ? 0.1 : 1.0;
    }

    /** 每人数值写缓存+发包的统一出口。 */
    private void setPlayerDouble(PlayerSettingKey<Double> key, double value) {
        // Cache first, then the packet, matching the other per-player writers.
        ClientSettingsCache.setDouble(key, value);
        NetworkHandler.CHANNEL.sendToServer(SetPlayerSettingsPacket.ofDouble(key, value));
    }

    private void setPlayerInt(PlayerSettingKey<Integer> key, int value) {
        ClientSettingsCache.setInt(key, value);
        NetworkHandler.CHANNEL.sendToServer(SetPlayerSettingsPacket.ofInt(key, value));
    }

    private int addPlayerInt(int x, int y, int w, String key, PlayerSettingKey<Integer> field) {
        // Integer settings show no decimals and round on write, e.g. 2.6 is stored as 3.
        return addNumber(x, y, w, key, () -> ClientSettingsCache.getInt(field),
                v -> setPlayerInt(field, (int) Math.round(v)), 0, field.defaultValue(), field.min(), field.max());
    }

    private int addPlayerNumber(int x, int y, int w, String key, PlayerSettingKey<Double> field) {
        // Double settings use two displayed decimals with trailing zeros trimmed.
        return addNumber(x, y, w, key, () -> ClientSettingsCache.getDouble(field),
                v -> setPlayerDouble(field, v), 2, field.defaultValue(), field.min(), field.max());
    }

    /** 全部内容控件 Y = 基线 - offset。 */
    private void applyScroll() {
        // Widgets without a recorded baseline are left where they are.
        for (AbstractWidget w : rows) {
            Integer base = baseYMap.get(w);
            if (base != null) w.m_253211_(base - scrollOffset);
        }
    }

    private void scrollBy(int delta) {
        // No-op when content fits the viewport.
        if (maxScroll <= 0) return;
        commitEditing();
        int before = scrollOffset;
        // Clamped to 0..maxScroll; widgets are only moved when the offset actually changed.
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset + delta));
        if (scrollOffset != before) applyScroll();
    }

    /**
     * Thumb length is proportional to the visible fraction, minimum 16: trackH 124 and contentH
     * 168 give 15376 / 168 = 91.
     */
    private int thumbHeight() {
        int trackH = contentBottom - contentTop;
        // With no content the thumb fills the track.
        if (contentH <= 0) return trackH;
        return Math.max(16, trackH * trackH / Math.max(1, contentH));
    }

    private int scrollBarX() {
        // Same x as the column reserved for the scroll bar in buildContent.
        return panelRight - PAD - SCROLL_W;
    }

    /** 按 {@link NumberRow#box} 同一引用反查。 */
    private NumberRow rowOf(EditBox box) {
        // Matches by reference; null when the box is not one of this page's number rows.
        for (NumberRow r : numberRows) if (r.box == box) return r;
        return null;
    }

    /**
     * 失焦时先尝试提交框内数值，再把输入框文本同步为当前数值。
     */
    private void restoreNumberBox(EditBox box) {
        // Focus can be on a box not owned by the current rows, in which case nothing happens.
        NumberRow row = rowOf(box);
        if (row == null) return;
        // Surrounding spaces are ignored before parsing.
        String s = box.m_94155_().trim();
        if (!s.isEmpty() && !".".equals(s)) {
            try {
                // Goes through set, so out-of-range values are clamped and non-finite ones become
                // the default.
                row.set(Double.parseDouble(s));
            } catch (NumberFormatException ignored) {
                // 解析失败不回写
            }
        }
        syncBox(row);  // 不论上面是否回写，都用真实数值覆盖输入框文本
    }

    /** 当前焦点若是数字框则提交并同步其文本。Done/关闭/切 Tab 时用。 */
    private void commitEditing() {
        // Only a focused edit box has pending text to commit.
        if (m_7222_() instanceof EditBox box) {
            restoreNumberBox(box);
        }
    }

    /** 焦点切换时（Tab 键、点击其他控件等）若失焦的是数字框则自动恢复文本。 */
    @Override
    public void m_7522_(GuiEventListener listener) {
        // The old focus is captured before super replaces it.
        GuiEventListener previous = m_7222_();
        super.m_7522_(listener);
        // Restores only when focus truly leaves a box, including when it is cleared to null;
        // refocusing the same box does nothing.
        if (previous != null && previous != listener && previous instanceof EditBox box) {
            restoreNumberBox(box);
        }
    }

    /** 点击命中点是否落在任意数字框上；用于点击外部时清焦。 */
    private boolean isOverAnyEditBox(double mx, double my) {
        // Used to decide whether a left click landed outside every number box.
        for (NumberRow r : numberRows) {
            if (r.box.m_5953_(mx, my)) return true;
        }
        return false;
    }

    /**
     * 右键数值框清空；右键开关/模式行还原到默认值；左键拖动滚动条。
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Right clicks are handled here and never passed on to the widgets.
        if (button == 1) {
            // 右键数值框：清空并让玩家重新输入。
            for (NumberRow r : numberRows) {
                if (r.box.m_5953_(mouseX, mouseY)) {
                    // Clearing with the flag set keeps the responder from firing on the empty
                    // text.
                    updatingFields = true;
                    r.box.m_94144_("");
                    updatingFields = false;
                    // Focusing the box lets the user type a new value; if another box was focused,
                    // the focus change commits it.
                    m_7522_(r.box);
                    return true;
                }
            }
            // 右键开关行：重置为默认值。
            for (ToggleRow tr : toggleRows) {
                if (tr.button.m_5953_(mouseX, mouseY)) {
                    // Per-player rows reset through the cache and a packet; config rows call their
                    // setter.
                    if (tr.perPlayer) {
                        ClientSettingsCache.setBoolean(tr.settingsKey, tr.defaultValue);
                        NetworkHandler.CHANNEL.sendToServer(SetPlayerSettingsPacket.ofFlag(tr.settingsKey, tr.defaultValue));
                    } else {
                        tr.setter.accept(tr.defaultValue);
                    }
                    // Only the clicked row's label is refreshed.
                    tr.refresh();
                    return true;
                }
            }
            // 右键模式行：重置为默认值。
            for (ModeRow mr : modeRows) {
                if (mr.button.m_5953_(mouseX, mouseY)) {
                    ClientSettingsCache.setInt(mr.settingsKey, mr.defaultValue);
                    NetworkHandler.CHANNEL.sendToServer(SetPlayerSettingsPacket.ofInt(mr.settingsKey, mr.defaultValue));
                    // Refreshes just this mode row after writing its default.
                    mr.refresh();
                    return true;
                }
            }
            // Right clicks on empty space are consumed too.
            return true;
        }

        // Scroll-bar dragging is only possible when there is something to scroll.
        if (button == 0 && maxScroll > 0) {
            int barX = scrollBarX();
            // Hit zone extends 2px beyond the track on each side.
            if (mouseX >= barX - 2 && mouseX <= barX + SCROLL_W + 2
                    && mouseY >= contentTop && mouseY <= contentBottom) {
                draggingScrollBar = true;
                // Drag deltas are measured from this press position.
                dragStartMouseY = (int) mouseY;
                // Jumps the thumb so it centres on the click, before the drag baseline is taken.
                scrollFromThumb(mouseY);
                // Taken after the jump so dragging continues from the new position.
                dragStartOffset = scrollOffset;
                return true;
            }
        }

        // Other left clicks go to the normal widget handling first.
        boolean handled = super.m_6375_(mouseX, mouseY, button);
        // 左键点到非数字框的空白处：让焦点自动清除。
        if (button == 0 && m_7222_() instanceof EditBox && !isOverAnyEditBox(mouseX, mouseY)) {
            // Clicking outside every number box clears focus, which commits the box through the
            // focus override.
            m_7522_(null);
        }
        // Returns whatever the widget handling reported.
        return handled;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Releasing the left button always ends a drag.
        if (button == 0) draggingScrollBar = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drags not started on the scroll bar go to the default handling.
        if (draggingScrollBar && maxScroll > 0) {
            int trackH = contentBottom - contentTop;
            int thumbH = thumbHeight();
            int dy = (int) mouseY - dragStartMouseY;
            // Maps pixel travel to offset: dy 20 with maxScroll 44, trackH 124 and thumbH 91 gives
            // 20 × 44 / 33 = 26.
            int offset = dragStartOffset + (int) ((double) dy * maxScroll / Math.max(1, trackH - thumbH));
            // Clamped so dragging past either end stops at the limit.
            scrollOffset = Math.max(0, Math.min(maxScroll, offset));
            applyScroll();
            return true;
        }
        // Drags that are not on the scroll bar fall through to the default handling.
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * Maps a click on the track to an offset with the thumb's centre under the cursor.
     */
    private void scrollFromThumb(double mouseY) {
        if (maxScroll <= 0) return;
        int trackH = contentBottom - contentTop;
        int thumbH = thumbHeight();
        int travel = trackH - thumbH;
        // A thumb filling the whole track leaves no travel to map.
        if (travel <= 0) return;
        double ratio = (mouseY - contentTop - thumbH / 2.0) / travel;
        ratio = Math.max(0, Math.min(1, ratio));
        // Ratio 0.5 with maxScroll 44 gives offset 22.
        scrollOffset = (int) (ratio * maxScroll);
        applyScroll();
    }

    /** 打开设置屏时不暂停游戏。 */
    @Override
    public boolean m_7043_() {
        // Returning false keeps the game running while this screen is open.
        return false;
    }

    /**
     * Positive delta scrolls up: one notch gives −24, moving one row.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // 滚轮每格滚动一行。
        scrollBy((int) (-delta * ROW_H));
        // The wheel event is consumed even when nothing scrolls.
        return true;
    }

    /**
     * Handles the open key and commit keys before the default key handling.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // 再按一次打开设置的按键即关闭本屏。
        if (KeyBindings.OPEN_SETTINGS.m_90832_(keyCode, scanCode)) {
            // m_7379_ commits any edit before closing.
            m_7379_();
            return true;
        }
        // 焦点在数字框内：Enter / 小键盘 Enter / Tab 提交输入并取消焦点。
        if (m_7222_() instanceof EditBox && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER || keyCode == GLFW.GLFW_KEY_TAB)) {
            // Tab is consumed here, so it commits instead of moving focus to another widget.
            commitEditing();
            m_7522_(null);
            return true;
        }
        // All other keys go to the default handling.
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Draw order: background, panel, divider, widgets, then labels, title, hints and scroll bar on
     * top.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Background first so the panel and widgets are drawn over it.
        m_280273_(graphics);
        drawVanillaPanel(graphics);

        // 左右分隔线（与面板色协调）
        int divX = panelLeft + SIDEBAR_W - 3;
        // One-pixel divider between the tabs and the rows, limited to the content height.
        graphics.m_280509_(divX, panelTop + TITLE_H, divX + 1, panelBottom - FOOTER_H, COLOR_DIVIDER);

        // Widgets are drawn by the default render before the hand-drawn text.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        // 行标签：baseY 是控件基线 Y（与 baseYMap 同体系），实际绘制 Y = baseY - scrollOffset，
        // 内容区外的跳过。
        for (LabelRow lr : labelRows) {
            // Same offset as applyScroll applies to widgets, keeping labels level with their
            // controls.
            int ly = lr.baseY - scrollOffset;
            // Skips labels wholly above or below the viewport, using 8px as the text height.
            if (ly + 8 < contentTop || ly > contentBottom) {
                continue;
            }
            // Colour and shadow follow the sampled panel brightness.
            graphics.m_280614_(f_96547_, lr.text, lr.x, ly, textColor, textShadow);
        }

        // 标题：居中，按所采样的面板色切换文字色与阴影。
        Component title = t("omnitrinket.gui.title");
        // Width measured so the title can be centred across the whole panel.
        int tw = f_96547_.m_92852_(title);
        graphics.m_280614_(f_96547_, title,
                panelLeft + (panelRight - panelLeft - tw) / 2, panelTop + 7, textColor, textShadow);

        // 底部两行说明：首行 y 与底部按钮顶边下 1px 对齐，居中绘制
        Component hint1 = t("omnitrinket.gui.hint.line1");
        Component hint2 = t("omnitrinket.gui.hint.line2");
        // The first hint line starts 1px below the footer buttons' top edge; the second is 10px
        // lower.
        int hintY = panelBottom - ROW_CTRL_H - 5 + 1;
        graphics.m_280614_(f_96547_, hint1,
                panelLeft + (panelRight - panelLeft - f_96547_.m_92852_(hint1)) / 2, hintY, textColor, textShadow);
        graphics.m_280614_(f_96547_, hint2,
                panelLeft + (panelRight - panelLeft - f_96547_.m_92852_(hint2)) / 2, hintY + 10, textColor, textShadow);

        // 滚动条
        if (maxScroll > 0) drawScrollBar(graphics);
    }

    /** 用 {@code inventory.png} 的边框与填充拼出九宫格面板。 */
    private void drawVanillaPanel(GuiGraphics graphics) {
        // 面板向外扩 1px。
        int x = panelLeft - 1;
        int y = panelTop - 1;
        int w = panelRight - panelLeft + 2;
        int h = panelBottom - panelTop + 2;
        // Origins of the right and bottom border strips and corners.
        int right = x + w - PANEL_BORDER;
        int bottom = y + h - PANEL_BORDER;

        // 四角按原尺寸绘制，避免拉伸。
        graphics.m_280218_(PANEL_TEXTURE, x, y, 0, 0, PANEL_BORDER, PANEL_BORDER);
        // Corners are copied unscaled from the texture's border regions.
        graphics.m_280218_(PANEL_TEXTURE, right, y, 172, 0, PANEL_BORDER, PANEL_BORDER);
        graphics.m_280218_(PANEL_TEXTURE, x, bottom, 0, 162, PANEL_BORDER, PANEL_BORDER);
        graphics.m_280218_(PANEL_TEXTURE, right, bottom, 172, 162, PANEL_BORDER, PANEL_BORDER);

        // 四边各拉伸 1px 宽/高的边框切片。
        graphics.m_280411_(PANEL_TEXTURE, x + PANEL_BORDER, y, w - PANEL_BORDER * 2, PANEL_BORDER,
                PANEL_BORDER, 0, 1, PANEL_BORDER, PANEL_TEXTURE_SIZE, PANEL_TEXTURE_SIZE);
        // Edges stretch a one-pixel-wide or one-pixel-tall slice of the border to the needed
        // length.
        graphics.m_280411_(PANEL_TEXTURE, x + PANEL_BORDER, bottom, w - PANEL_BORDER * 2, PANEL_BORDER,
                PANEL_BORDER, 162, 1, PANEL_BORDER, PANEL_TEXTURE_SIZE, PANEL_TEXTURE_SIZE);
        // Left edge; the right edge below uses the same slice width from the texture's right
        // border.
        graphics.m_280411_(PANEL_TEXTURE, x, y + PANEL_BORDER, PANEL_BORDER, h - PANEL_BORDER * 2,
                0, PANEL_BORDER, PANEL_BORDER, 1, PANEL_TEXTURE_SIZE, PANEL_TEXTURE_SIZE);
        // Right edge, drawn from x = right so it meets the right-hand corners.
        graphics.m_280411_(PANEL_TEXTURE, right, y + PANEL_BORDER, PANEL_BORDER, h - PANEL_BORDER * 2,
                172, PANEL_BORDER, PANEL_BORDER, 1, PANEL_TEXTURE_SIZE, PANEL_TEXTURE_SIZE);

        // 内部拉伸 1px 的原版底色填充。
        graphics.m_280411_(PANEL_TEXTURE, x + PANEL_BORDER, y + PANEL_BORDER,
                w - PANEL_BORDER * 2, h - PANEL_BORDER * 2,
                PANEL_BORDER, PANEL_BORDER, 1, 1, PANEL_TEXTURE_SIZE, PANEL_TEXTURE_SIZE);
    }

    /**
     * Track spans the viewport; the thumb position mirrors scrollOffset over the track's free
     * travel.
     */
    private void drawScrollBar(GuiGraphics g) {
        // 灰色轨道 + 白色滑块，滑块顶部一像素暗边。
        int barX = scrollBarX();
        // Grey track drawn first; the thumb and its edges go on top.
        g.m_280509_(barX, contentTop, barX + SCROLL_W, contentBottom, COLOR_SCROLL_TRACK);
        int thumbH = thumbHeight();
        int travel = contentBottom - contentTop - thumbH;
        // E.g. offset 22 of 44 with 33px of travel puts the thumb 16px below contentTop.
        int thumbY = contentTop + (maxScroll == 0 ? 0 : (int) ((double) scrollOffset / maxScroll * travel));
        g.m_280509_(barX, thumbY, barX + SCROLL_W, thumbY + thumbH, COLOR_SCROLL_THUMB);
        // A dark line on the thumb's top row, then a light line on its bottom row.
        g.m_280509_(barX, thumbY, barX + SCROLL_W, thumbY + 1, COLOR_SHADOW);
        g.m_280509_(barX, thumbY + thumbH - 1, barX + SCROLL_W, thumbY + thumbH, COLOR_HIGHLIGHT);
    }

    /** 点击"重置全部"弹出原版 {@link ConfirmScreen} 二次确认：是 / 否。 */
    private void confirmResetAll() {
        // No client reference exists yet, so there is no screen to switch to.
        if (f_96541_ == null) return;
        commitEditing();
        // Replaces this screen with the confirmation; returning to this instance runs init again,
        // rebuilding the tab with current values.
        f_96541_.m_91152_(new ConfirmScreen(
                confirmed -> {
                    // The reset runs before switching back, so the rebuilt rows show defaults.
                    if (confirmed) doResetAll();
                    f_96541_.m_91152_(this);
                },
                Component.m_237115_("omnitrinket.gui.confirm.resetAll.title"),
                Component.m_237115_("omnitrinket.gui.confirm.resetAll.body"),
                Component.m_237115_("omnitrinket.gui.confirm.yes")
                        .m_130940_(ChatFormatting.RED),
                Component.m_237115_("omnitrinket.gui.confirm.cancel")
        ));
    }

    /**
     * Resets config values, per-player cache values and the server's copy, then rebuilds the page.
     */
    private void doResetAll() {
        Config.Common cfg = Config.COMMON;
        // Environment settings go back to off and are saved to the config file.
        cfg.lockWeatherClear.set(false);
        cfg.perpetualDay.set(false);
        saveAllConfig();
        // 每人设置：本地缓存回默认，并发包让服务端也恢复默认。
        for (PlayerSettingKey<Boolean> key : PlayerSettings.BOOLEAN_KEYS) {
            // Only client-writable boolean keys are reset locally; double and integer keys are all
            // reset.
            if (key.clientWritable()) ClientSettingsCache.setBoolean(key, key.defaultValue());
        }
        for (PlayerSettingKey<Double> key : PlayerSettings.DOUBLE_KEYS) {
            ClientSettingsCache.setDouble(key, key.defaultValue());
        }
        for (PlayerSettingKey<Integer> key : PlayerSettings.INT_KEYS) {
            ClientSettingsCache.setInt(key, key.defaultValue());
        }
        // A single packet tells the server to restore all defaults.
        NetworkHandler.CHANNEL.sendToServer(SetPlayerSettingsPacket.allDefaults());
        // Rebuilds the visible tab so its rows show the reset values.
        buildContent();
    }

    private void saveAllConfig() {
        // Persists both environment values after they are changed.
        Config.COMMON.lockWeatherClear.save();
        Config.COMMON.perpetualDay.save();
    }

    /**
     * Commits a pending edit so closing never drops typed text.
     */
    @Override
    public void m_7379_() {
        commitEditing();
        super.m_7379_();
    }

    /** 开关行列表：右键时按 defaultValue 回写并刷新。 */
    private final List<ToggleRow> toggleRows = new ArrayList<>();

    /** 模式行列表：循环切换，右键按 defaultValue 回写。 */
    private final List<ModeRow> modeRows = new ArrayList<>();
}
