// Stand-in for Minecraft's ThrownItemRenderState: a thrown item's state (its item model is left out).
package net.minecraft.client.renderer.entity.state;

public class ThrownItemRenderState extends EntityRenderState {
}
