// Stand-in for Paper's ScheduledTask: SimpleJobs calls none of its members.
package io.papermc.paper.threadedregions.scheduler;

public interface ScheduledTask {
}
