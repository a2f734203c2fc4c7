/*
 * Builds the plugin's two 54-slot chest menus from items whose materials, names, lore and slots
 * come from the config manager: a main menu listing jobs, and a paginated per-job menu listing
 * what each job pays for. Each open method first paints every slot with a filler, then places
 * buttons and content. It then records the player's menu, job and page in three UUID-keyed maps,
 * and only then opens the inventory. The getters read those maps back, clearPlayer drops all three
 * together, and GUIHolder tags each inventory with its GUIType. Payment lists are rebuilt from the
 * Job on every open and by getTotalPages.
 */
package com.mitatec.simplejobs.managers;

import com.mitatec.simplejobs.SimpleJobs;
import com.mitatec.simplejobs.data.PlayerData;
import com.mitatec.simplejobs.jobs.Job;
import com.mitatec.simplejobs.utils.ColorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GUIManager {

    private final SimpleJobs plugin;
    /**
     * Per-player menu state. The open methods write these three maps together and clearPlayer
     * clears them together; currentJob and currentPage hold an entry only while a job menu was the
     * last one opened.
     */
    private final Map<UUID, GUIType> activeGUIs;
    private final Map<UUID, String> currentJob;
    private final Map<UUID, Integer> currentPage;
    
    public enum GUIType {
        MAIN_MENU,
        JOB_MENU
    }
    
    public GUIManager(SimpleJobs plugin) {
        this.plugin = plugin;
        this.activeGUIs = new HashMap<>();
        this.currentJob = new HashMap<>();
        this.currentPage = new HashMap<>();
    }
    
    // Open Main Jobs GUI (54 slots)
    public void openMainJobsGUI(Player player) {
        String title = ColorUtils.colorize(this.plugin.getConfigManager().getMainGUITitle());
        // Passing a GUIHolder instead of no holder lets the menu type be read back later from the
        // inventory's holder via getType.
        Inventory gui = Bukkit.createInventory(new GUIHolder(GUIType.MAIN_MENU), 54, title);
        
        // Fill background
        this.fillEmptySlots(gui);
        
        // Add info item
        int infoSlot = this.plugin.getConfigManager().getMainGUIInfoSlot();
        // The filler call just above overwrites every slot, so it has to run before these setItem
        // calls; placing items first would cover them with filler.
        gui.setItem(infoSlot, this.createInfoItem());
        
        // Add close button
        int closeSlot = this.plugin.getConfigManager().getMainGUICloseSlot();
        gui.setItem(closeSlot, this.createCloseButton());
        
        // Add job items
        List<Job> jobs = this.plugin.getJobManager().getJobsList();
        int[] jobSlots = this.plugin.getConfigManager().getMainGUIJobSlots();
        
        // Jobs fill the configured slots in list order, and the loop stops at whichever runs out
        // first, so with 7 jobs and 5 slots the last 2 jobs are not shown; the list comes from a
        // HashMap, so config order does not decide which job lands where.
        for (int i = 0; i < jobs.size() && i < jobSlots.length; i++) {
            gui.setItem(jobSlots[i], this.createJobItem(jobs.get(i), player));
        }
        
        // Entering the main menu drops any job and page left from a job menu, so getCurrentJob
        // then returns null and getCurrentPage falls back to 0.
        this.activeGUIs.put(player.getUniqueId(), GUIType.MAIN_MENU);
        this.currentJob.remove(player.getUniqueId());
        this.currentPage.remove(player.getUniqueId());
        
        player.openInventory(gui);
    }
    
    // Open Job Sub-Menu GUI (54 slots) - Paginated
    public void openJobGUI(Player player, String jobId, int page) {
        Job job = this.plugin.getJobManager().getJob(jobId);
        // An unknown id returns before any state changes or any inventory opens, so the player
        // keeps whatever they had open.
        if (job == null) return;
        
        // page is zero-based; a page beyond the last one opens with no payment items and only a
        // previous-page button.
        this.activeGUIs.put(player.getUniqueId(), GUIType.JOB_MENU);
        this.currentJob.put(player.getUniqueId(), jobId);
        this.currentPage.put(player.getUniqueId(), page);
        
        String title = ColorUtils.colorize(this.plugin.getConfigManager().getJobGUITitle(job.getName()));
        Inventory gui = Bukkit.createInventory(new GUIHolder(GUIType.JOB_MENU), 54, title);
        
        // Fill background
        this.fillEmptySlots(gui);
        
        // Add job icon
        int iconSlot = this.plugin.getConfigManager().getJobGUIIconSlot();
        gui.setItem(iconSlot, this.createJobIconItem(job));
        
        // Add back button
        int backSlot = this.plugin.getConfigManager().getJobGUIBackSlot();
        gui.setItem(backSlot, this.createBackButton());
        
        // Add join/leave button
        int joinLeaveSlot = this.plugin.getConfigManager().getJobGUIJoinLeaveSlot();
        PlayerData data = this.plugin.getPlayerDataManager().getPlayerData(player);
        // The button reflects membership at open time: leave when the player already holds jobId,
        // join otherwise.
        if (data.hasJob(jobId)) {
            gui.setItem(joinLeaveSlot, this.createLeaveJobButton());
        } else {
            gui.setItem(joinLeaveSlot, this.createJoinJobButton());
        }
        
        // Get all payment items
        List<ItemStack> paymentItems = this.createPaymentItems(job);
        
        // Apply pagination
        int[] itemSlots = this.plugin.getConfigManager().getJobGUIPaymentSlots();
        // Each page holds itemSlots.length items: with 28 slots and 40 items, page 0 shows items 0
        // to 27 and page 1 shows items 28 to 39, with endIndex clamped to the list size.
        int startIndex = page * itemSlots.length;
        int endIndex = Math.min(startIndex + itemSlots.length, paymentItems.size());
        
        for (int i = startIndex; i < endIndex; i++) {
            int slotIndex = i - startIndex;
            if (slotIndex < itemSlots.length) {
                gui.setItem(itemSlots[slotIndex], paymentItems.get(i));
            }
        }
        
        // Add navigation buttons if needed
        int prevSlot = this.plugin.getConfigManager().getJobGUIPreviousPageSlot();
        int nextSlot = this.plugin.getConfigManager().getJobGUINextPageSlot();
        
        // Previous appears on any page after the first, and next only when items remain past
        // endIndex; in the 40-item example page 0 gets next only and page 1 gets previous only.
        if (page > 0) {
            gui.setItem(prevSlot, this.createPreviousPageButton(page));
        }
        if (endIndex < paymentItems.size()) {
            gui.setItem(nextSlot, this.createNextPageButton(page));
        }
        
        player.openInventory(gui);
    }
    
    // Create Info Item
    private ItemStack createInfoItem() {
        // The info item's material is fixed; only its name and lore come from config.
        ItemStack item = new ItemStack(Material.ENDER_EYE);
        ItemMeta meta = item.getItemMeta();
        
        String name = this.plugin.getConfigManager().getConfig().getString("gui.main-gui.info-item.name");
        List<String> lore = this.plugin.getConfigManager().getConfig().getStringList("gui.main-gui.info-item.lore");
        
        meta.setDisplayName(ColorUtils.colorize(name));
        meta.setLore(ColorUtils.colorize(lore));
        item.setItemMeta(meta);
        
        return item;
    }
    
    // Create Close Button
    private ItemStack createCloseButton() {
        String name = this.plugin.getConfigManager().getConfig().getString("gui.main-gui.close-item.name");
        List<String> lore = this.plugin.getConfigManager().getConfig().getStringList("gui.main-gui.close-item.lore");
        // valueOf throws IllegalArgumentException for a name that is not a Material constant; the
        // default passed to getString only covers an absent key, and the other button builders
        // below read their material the same way.
        Material material = Material.valueOf(this.plugin.getConfigManager().getConfig()
            .getString("gui.main-gui.close-item.material", "BARRIER"));
        
        return createButton(material, name, lore);
    }
    
    // Create Back Button
    private ItemStack createBackButton() {
        String name = this.plugin.getConfigManager().getConfig().getString("gui.job-gui.back-button.name");
        List<String> lore = this.plugin.getConfigManager().getConfig().getStringList("gui.job-gui.back-button.lore");
        Material material = Material.valueOf(this.plugin.getConfigManager().getConfig()
            .getString("gui.job-gui.back-button.material", "ARROW"));
        
        return createButton(material, name, lore);
    }
    
    // Create Join Job Button
    private ItemStack createJoinJobButton() {
        String name = this.plugin.getConfigManager().getConfig().getString("gui.job-gui.join-leave-button.join.name");
        List<String> lore = this.plugin.getConfigManager().getConfig().getStringList("gui.job-gui.join-leave-button.join.lore");
        Material material = Material.valueOf(this.plugin.getConfigManager().getConfig()
            .getString("gui.job-gui.join-leave-button.join.material", "LIME_DYE"));
        
        return createButton(material, name, lore);
    }
    
    // Create Leave Job Button
    private ItemStack createLeaveJobButton() {
        String name = this.plugin.getConfigManager().getConfig().getString("gui.job-gui.join-leave-button.leave.name");
        List<String> lore = this.plugin.getConfigManager().getConfig().getStringList("gui.job-gui.join-leave-button.leave.lore");
        Material material = Material.valueOf(this.plugin.getConfigManager().getConfig()
            .getString("gui.job-gui.join-leave-button.leave.material", "RED_DYE"));
        
        return createButton(material, name, lore);
    }
    
    // Create Previous Page Button
    private ItemStack createPreviousPageButton(int currentPage) {
        String name = this.plugin.getConfigManager().getConfig().getString("gui.job-gui.previous-page.name");
        List<String> lore = this.plugin.getConfigManager().getConfig().getStringList("gui.job-gui.previous-page.lore");
        Material material = Material.valueOf(this.plugin.getConfigManager().getConfig()
            .getString("gui.job-gui.previous-page.material", "ARROW"));
        
        // Replace placeholders
        List<String> processedLore = new ArrayList<>();
        for (String line : lore) {
            // currentPage is the zero-based page being shown, which equals the one-based number of
            // the previous page: on page index 2 the lore shows {page} as 2.
            processedLore.add(line.replace("{page}", String.valueOf(currentPage)));
        }
        
        return createButton(material, name, processedLore);
    }
    
    // Create Next Page Button
    private ItemStack createNextPageButton(int currentPage) {
        String name = this.plugin.getConfigManager().getConfig().getString("gui.job-gui.next-page.name");
        List<String> lore = this.plugin.getConfigManager().getConfig().getStringList("gui.job-gui.next-page.lore");
        Material material = Material.valueOf(this.plugin.getConfigManager().getConfig()
            .getString("gui.job-gui.next-page.material", "ARROW"));
        
        // Replace placeholders
        List<String> processedLore = new ArrayList<>();
        for (String line : lore) {
            // Adding 2 turns the zero-based current page into the one-based number of the next
            // page: on page index 0 the lore shows 2.
            processedLore.add(line.replace("{page}", String.valueOf(currentPage + 2)));
        }
        
        return createButton(material, name, processedLore);
    }
    
    // Create Job Item for Main GUI
    private ItemStack createJobItem(Job job, Player player) {
        ItemStack item = new ItemStack(job.getIcon());
        ItemMeta meta = item.getItemMeta();
        
        if (meta != null) {
            // Unlike the buttons, the job name gets a fixed colour prefix here rather than a
            // config value.
            meta.setDisplayName(ColorUtils.colorize("&#FFD700" + job.getName()));
            
            // The colorized description is copied into a new ArrayList so the active marker can be
            // appended without altering the list colorize returned.
            List<String> lore = new ArrayList<>(ColorUtils.colorize(job.getDescription()));
            
            // Check if player has this job
            PlayerData data = this.plugin.getPlayerDataManager().getPlayerData(player);
            // Membership is looked up for each job item, so the marker shows the player's jobs as
            // they stand when the menu opens.
            if (data.hasJob(job.getId())) {
                lore.add("");
                lore.add(ColorUtils.colorize("&#00FF00✓ Currently Active"));
            }
            
            meta.setLore(lore);
            item.setItemMeta(meta);
        }
        
        return item;
    }
    
    // Create Job Icon for Sub-Menu
    private ItemStack createJobIconItem(Job job) {
        ItemStack item = new ItemStack(job.getIcon());
        ItemMeta meta = item.getItemMeta();
        
        if (meta != null) {
            meta.setDisplayName(ColorUtils.colorize("<gradient:#FFD700:#FFA500>" + job.getName() + "</gradient>"));
            
            List<String> lore = ColorUtils.colorize(job.getDescription());
            meta.setLore(lore);
            item.setItemMeta(meta);
        }
        
        return item;
    }
    
    // Create all payment items
    private List<ItemStack> createPaymentItems(Job job) {
        // Items are appended in a fixed group order (breaking, planting, killing, catching), and
        // pagination slices this one list, so this order decides which page each entry lands on;
        // within a group, order follows the iteration of the map the job returns.
        List<ItemStack> items = new ArrayList<>();
        
        // Add block breaking payments
        for (Map.Entry<Material, Double> entry : job.getBlockPayments().entrySet()) {
            items.add(createPaymentItem(entry.getKey(), entry.getValue(), "Breaking"));
        }
        
        // Add planting payments
        for (Map.Entry<Material, Double> entry : job.getPlantingPayments().entrySet()) {
            items.add(createPaymentItem(entry.getKey(), entry.getValue(), "Planting"));
        }
        
        // Add entities (hunter)
        for (Map.Entry<EntityType, Double> entry : job.getEntityPayments().entrySet()) {
            items.add(createEntityPaymentItem(entry.getKey(), entry.getValue()));
        }
        
        // Add fish items (fisher job)
        for (Map.Entry<Material, Double> entry : job.getFishingPayments().entrySet()) {
            items.add(createPaymentItem(entry.getKey(), entry.getValue(), "Catching"));
        }
        
        return items;
    }
    
    // Create payment item for blocks/items
    private ItemStack createPaymentItem(Material material, double amount, String action) {
        // Handle special materials that can't be in items
        Material displayMaterial = material;
        // Block-only materials such as crop blocks cannot be held as items, so getSafeMaterial
        // swaps in a related item while the name below still uses the original material: CARROTS
        // shows as a carrot item named "Carrots".
        if (!material.isItem()) {
            displayMaterial = getSafeMaterial(material);
        }
        
        ItemStack item = new ItemStack(displayMaterial);
        ItemMeta meta = item.getItemMeta();
        
        String name = formatName(material.name());
        meta.setDisplayName(ColorUtils.colorize("&#FFFF00" + name));
        
        List<String> lore = Arrays.asList(
            "",
            "&#FFFFFFAction: &#FFD700" + action,
            "&#FFFFFFPayment: &#00FF00$" + String.format("%.2f", amount),
            ""
        );
        
        meta.setLore(ColorUtils.colorize(lore));
        item.setItemMeta(meta);
        
        return item;
    }
    
    // Get safe material for display (fallback for non-item materials)
    private Material getSafeMaterial(Material material) {
        // Map crop blocks to their items
        return switch (material.name()) {
            // Matches on the enum name string; any non-item material not listed here is shown as
            // PAPER.
            case "MELON_STEM", "ATTACHED_MELON_STEM" -> Material.MELON_SLICE;
            case "PUMPKIN_STEM", "ATTACHED_PUMPKIN_STEM" -> Material.PUMPKIN;
            case "CARROTS" -> Material.CARROT;
            case "POTATOES" -> Material.POTATO;
            case "BEETROOTS" -> Material.BEETROOT;
            case "WHEAT" -> Material.WHEAT_SEEDS;
            case "SWEET_BERRY_BUSH" -> Material.SWEET_BERRIES;
            case "CAVE_VINES", "CAVE_VINES_PLANT" -> Material.GLOW_BERRIES;
            case "KELP_PLANT" -> Material.KELP;
            case "COCOA" -> Material.COCOA_BEANS;
            default -> Material.PAPER;
        };
    }
    
    // Create payment item for entities (with spawn egg)
    private ItemStack createEntityPaymentItem(EntityType entityType, double amount) {
        Material spawnEgg = getSpawnEggForEntity(entityType);
        ItemStack item = new ItemStack(spawnEgg);
        ItemMeta meta = item.getItemMeta();
        
        String name = formatName(entityType.name());
        meta.setDisplayName(ColorUtils.colorize("&#FFFF00" + name));
        
        List<String> lore = Arrays.asList(
            "",
            "&#FFFFFFAction: &#FFD700Killing",
            "&#FFFFFFPayment: &#00FF00$" + String.format("%.2f", amount),
            ""
        );
        
        meta.setLore(ColorUtils.colorize(lore));
        item.setItemMeta(meta);
        
        return item;
    }
    
    private Material getSpawnEggForEntity(EntityType entityType) {
        // The egg is found by naming convention, so ZOMBIE looks up ZOMBIE_SPAWN_EGG; an entity
        // with no such constant, or whose constant is not an item, is shown as a pig spawn egg.
        String spawnEggName = entityType.name() + "_SPAWN_EGG";
        try {
            Material spawnEgg = Material.valueOf(spawnEggName);
            if (spawnEgg.isItem()) {
                return spawnEgg;
            }
        } catch (IllegalArgumentException e) {
            // Spawn egg doesn't exist
        }
        
        return Material.PIG_SPAWN_EGG;
    }
    
    // Helper to create button
    private ItemStack createButton(Material material, String name, List<String> lore) {
        // Shared by every button builder; name and lore are colorized here, so callers pass raw
        // config text with placeholders already replaced.
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ColorUtils.colorize(name));
        meta.setLore(ColorUtils.colorize(lore));
        item.setItemMeta(meta);
        return item;
    }
    
    private void fillEmptySlots(Inventory gui) {
        Material fillMaterial;
        try {
            String materialName = this.plugin.getConfigManager().getFillItemMaterial();
            // An unknown material name from config falls back to black glass panes instead of
            // aborting the menu.
            fillMaterial = Material.valueOf(materialName);
        } catch (IllegalArgumentException e) {
            fillMaterial = Material.BLACK_STAINED_GLASS_PANE;
        }
        
        ItemStack filler = new ItemStack(fillMaterial);
        ItemMeta meta = filler.getItemMeta();
        // A single-space name keeps the filler from showing a visible label on hover.
        meta.setDisplayName(" ");
        filler.setItemMeta(meta);
        
        // Every slot is overwritten whatever it holds, so callers must run this before placing any
        // items.
        for (int i = 0; i < gui.getSize(); i++) {
            gui.setItem(i, filler);
        }
    }
    
    private String formatName(String name) {
        // Splits an enum name on underscores and capitalises each word, so CAVE_VINES_PLANT
        // becomes "Cave Vines Plant"; empty pieces from doubled or edge underscores are skipped,
        // and trim drops the final space.
        String[] words = name.toLowerCase().split("_");
        StringBuilder formatted = new StringBuilder();
        
        for (String word : words) {
            if (word.length() > 0) {
                formatted.append(Character.toUpperCase(word.charAt(0)))
                         .append(word.substring(1))
                         .append(" ");
            }
        }
        
        return formatted.toString().trim();
    }
    
    // Get total pages for a job
    public int getTotalPages(Job job) {
        // Rebuilds the full payment list only to count it, then rounds up: 40 items over 28 slots
        // gives 2 pages, and a job with no payments gives 0.
        List<ItemStack> paymentItems = createPaymentItems(job);
        int[] itemSlots = this.plugin.getConfigManager().getJobGUIPaymentSlots();
        return (int) Math.ceil((double) paymentItems.size() / itemSlots.length);
    }
    
    // Getters
    public GUIType getActiveGUI(UUID uuid) {
        return this.activeGUIs.get(uuid);
    }
    
    public String getCurrentJob(UUID uuid) {
        return this.currentJob.get(uuid);
    }
    
    public int getCurrentPage(UUID uuid) {
        // A player with no recorded page reads as page 0.
        return this.currentPage.getOrDefault(uuid, 0);
    }
    
    public void clearPlayer(UUID uuid) {
        this.activeGUIs.remove(uuid);
        this.currentJob.remove(uuid);
        this.currentPage.remove(uuid);
    }
    
    // GUI Holder
    public static class GUIHolder implements InventoryHolder {
        /**
         * Carries only the menu type; the holder keeps no reference to the inventory it is
         * attached to.
         */
        private final GUIType type;
        
        public GUIHolder(GUIType type) {
            this.type = type;
        }
        
        public GUIType getType() {
            return type;
        }
        
        @Override
        public Inventory getInventory() {
            return null;
        }
    }
}
