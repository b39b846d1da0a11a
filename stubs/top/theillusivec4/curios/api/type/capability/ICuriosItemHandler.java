// Stand-in for the host: an entity's curios inventory, the single `charm` slot.
package top.theillusivec4.curios.api.type.capability;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.SlotContext;

/**
 * Only items in the item tag data/curios/tags/items/charm.json fit it; taking an item off calls its
 * onUnequip.
 */
public class ICuriosItemHandler {
    private static Set<ResourceLocation> charmTag;

    private final LivingEntity entity;
    private ItemStack charm = ItemStack.EMPTY;

    public ICuriosItemHandler(LivingEntity entity) {
        this.entity = entity;
    }

    public boolean isEquipped(Item item) {
        return charm.m_150930_(item);
    }

    public ItemStack getCharm() {
        return charm;
    }

    /** Sets the slot as synced or loaded, without the equip rules. */
    public void setCharm(ItemStack stack) {
        charm = stack;
    }

    /** Wears the stack when the slot is free and the item is tagged as a charm. */
    public boolean equip(ItemStack stack) {
        if (!charm.isEmpty() || stack.isEmpty()
                || !charmTag().contains(ForgeRegistries.ITEMS.getKey(stack.getItem()))) {
            return false;
        }
        charm = stack;
        return true;
    }

    /** Takes the worn stack off and tells its item. */
    public ItemStack unequip() {
        ItemStack old = charm;
        charm = ItemStack.EMPTY;
        if (old.getItem() instanceof ICurioItem curio) curio.onUnequip(context(), ItemStack.EMPTY, old);
        return old;
    }

    public void tick() {
        if (charm.getItem() instanceof ICurioItem curio) curio.curioTick(context(), charm);
    }

    private SlotContext context() {
        return new SlotContext("charm", entity, 0, false, true);
    }

    /**
     * Reads every charm.json on the classpath once and keeps the set, unlike Curios, whose charm
     * slot follows the item tag the game reloads with data packs.
     */
    private static synchronized Set<ResourceLocation> charmTag() {
        if (charmTag == null) {
            Set<ResourceLocation> ids = new HashSet<>();
            try {
                for (URL url : Collections.list(ICuriosItemHandler.class.getClassLoader()
                        .getResources("data/curios/tags/items/charm.json"))) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                            ids.add(ResourceLocation.parse(value.getAsString()));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            charmTag = ids;
        }
        return charmTag;
    }
}
