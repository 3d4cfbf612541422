// Stand-in for Fabric's kit base class: Fabric is shut down and not served, so kits are plain objects.
package io.fabric.sdk.android;

public abstract class Kit {
}
