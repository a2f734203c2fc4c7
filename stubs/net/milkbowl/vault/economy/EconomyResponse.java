// Stand-in for Vault's EconomyResponse: SimpleJobs reads none of it.
package net.milkbowl.vault.economy;

public class EconomyResponse {
}
