// Stand-in for Blaze3D's PoseStack: the drawing's matrix stack; nothing is drawn, so it holds nothing.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
