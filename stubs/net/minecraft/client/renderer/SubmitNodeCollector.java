// Stand-in for Minecraft's SubmitNodeCollector (an interface in the game): keeps the leashes submitted, in order; nothing is drawn.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class SubmitNodeCollector {
    public final List<EntityRenderState.LeashState> submittedLeashes = new ArrayList<>();

    public void submitLeash(PoseStack poseStack, EntityRenderState.LeashState leashState) {
        this.submittedLeashes.add(leashState);
    }
}
