/*
 * Base for the plugin tests. JUnit gives each test a new temporary folder, where a new
 * StandInServer starts SimpleJobs with a player named Alex ready. The server is stopped after
 * every test.
 */
package com.mitatec.simplejobs;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Starts SimpleJobs on the stand-in server in a fresh folder for each test.
 */
abstract class ServerTest {
    
    @TempDir
    File folder;
    StandInServer server;
    StandInPlayer alex;
    
    @BeforeEach
    void start() throws Exception {
        this.server = new StandInServer(this.folder);
        this.alex = this.player("Alex");
    }
    
    @AfterEach
    void stop() {
        this.server.stop();
    }
    
    StandInPlayer player(String name) {
        return (StandInPlayer) this.server.sender(name);
    }
    
    SimpleJobs plugin() {
        return (SimpleJobs) this.server.getPlugin("SimpleJobs");
    }
    
    // What the player was sent by the command
    String run(StandInPlayer player, String command) {
        this.server.dispatchCommand(player, command);
        List<String> messages = player.getMessages();
        // Messages pile up across commands. When a command sends nothing, this returns an earlier
        // message, or null if none was ever sent.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
