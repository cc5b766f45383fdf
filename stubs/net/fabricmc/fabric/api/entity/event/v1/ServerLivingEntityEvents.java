// Stand-in for Fabric API's ServerLivingEntityEvents, not the real thing.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;

public final class ServerLivingEntityEvents {
  public static final Event<AfterDeath> AFTER_DEATH = new Event<>();

  public interface AfterDeath {
    void afterDeath(Object entity, Object damageSource);
  }
}
