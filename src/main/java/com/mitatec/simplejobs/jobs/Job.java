/*
 * Describes one job: its id, display names, icon and description lines, plus four payment tables.
 * Three tables are keyed by material, for breaking, planting and fishing, and one by entity type,
 * for kills. The tables start empty and are filled through the add methods. Lookups return 0.0 for
 * keys not listed, and the has methods tell a listed zero apart from no entry.
 */
package com.mitatec.simplejobs.jobs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;

public class Job {
    
    private final String id;
    private final String name;
    private final String shortName;
    private final Material icon;
    private final List<String> description;
    
    // Block breaking payments
    private final Map<Material, Double> blockPayments;
    
    // Planting payments
    private final Map<Material, Double> plantingPayments;
    
    // Entity killing payments
    private final Map<EntityType, Double> entityPayments;
    
    // Fishing payments
    private final Map<Material, Double> fishingPayments;
    
    /**
     * The description list is kept as passed, not copied, while the four payment maps are created
     * here, so they are never null.
     */
    public Job(String id, String name, String shortName, Material icon, List<String> description) {
        this.id = id;
        this.name = name;
        this.shortName = shortName;
        this.icon = icon;
        this.description = description;
        
        this.blockPayments = new HashMap<>();
        this.plantingPayments = new HashMap<>();
        this.entityPayments = new HashMap<>();
        this.fishingPayments = new HashMap<>();
    }
    
    public String getId() {
        return id;
    }
    
    public String getName() {
        return name;
    }
    
    public String getShortName() {
        return shortName;
    }
    
    public Material getIcon() {
        return icon;
    }
    
    public List<String> getDescription() {
        return description;
    }
    
    /**
     * Each payment getter returns the live map, so edits made through it change this job's
     * payments directly.
     */
    public Map<Material, Double> getBlockPayments() {
        return blockPayments;
    }
    
    public Map<Material, Double> getPlantingPayments() {
        return plantingPayments;
    }
    
    public Map<EntityType, Double> getEntityPayments() {
        return entityPayments;
    }
    
    public Map<Material, Double> getFishingPayments() {
        return fishingPayments;
    }
    
    /**
     * put replaces any earlier amount for the same material, so the last value added wins.
     */
    public void addBlockPayment(Material material, double amount) {
        blockPayments.put(material, amount);
    }
    
    public void addPlantingPayment(Material material, double amount) {
        plantingPayments.put(material, amount);
    }
    
    public void addEntityPayment(EntityType entityType, double amount) {
        entityPayments.put(entityType, amount);
    }
    
    public void addFishingPayment(Material material, double amount) {
        fishingPayments.put(material, amount);
    }
    
    /**
     * Materials not listed pay 0.0; use hasBlockPayment to tell that apart from a payment
     * configured as 0.0.
     */
    public double getBlockPayment(Material material) {
        return blockPayments.getOrDefault(material, 0.0);
    }
    
    public double getPlantingPayment(Material material) {
        return plantingPayments.getOrDefault(material, 0.0);
    }
    
    public double getEntityPayment(EntityType entityType) {
        return entityPayments.getOrDefault(entityType, 0.0);
    }
    
    public double getFishingPayment(Material material) {
        return fishingPayments.getOrDefault(material, 0.0);
    }
    
    public boolean hasBlockPayment(Material material) {
        return blockPayments.containsKey(material);
    }
    
    public boolean hasPlantingPayment(Material material) {
        return plantingPayments.containsKey(material);
    }
    
    public boolean hasEntityPayment(EntityType entityType) {
        return entityPayments.containsKey(entityType);
    }
    
    public boolean hasFishingPayment(Material material) {
        return fishingPayments.containsKey(material);
    }
}
