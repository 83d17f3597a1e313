/*
 * Prepares a Spine skeleton and its animation state from the given atlas and skeleton data. init
 * reads the actor's position and scale once, so it should run after they are set. The track plays
 * a looping "run", then one "jump", then a looping "run" again, with 0.2 s crossfades both ways.
 */
package core.classes;

import com.esotericsoftware.spine.SkeletonJson;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.SkeletonRendererDebug;

public class ActorSpineAnimation extends Actor {
    SkeletonData skeletonData;
    TextureAtlas atlas;
    SkeletonRendererDebug debugRenderer;
    SkeletonRenderer renderer;
    AnimationStateData stateData;
    Skeleton skeleton;
    AnimationState state;
    public ActorSpineAnimation(TextureAtlas atlas, SkeletonData skeletonData)
    {
        this.atlas = atlas;
        this.skeletonData = skeletonData;
    }
    public void init()
    {
        renderer = new SkeletonRenderer();
        // Premultiplied-alpha rendering has to match how the atlas textures were exported.
        renderer.setPremultipliedAlpha(true);

        debugRenderer = new SkeletonRendererDebug();
        debugRenderer.setBoundingBoxes(false);
        debugRenderer.setRegionAttachments(false);

        SkeletonJson skeletonLoader = new SkeletonJson(
                atlas);
        skeletonLoader.setScale(getScaleX());
        skeleton = new Skeleton(skeletonData);
        skeleton.setPosition(getX(), getY());
        stateData = new AnimationStateData(skeletonData);
        stateData.setMix("run", "jump", 0.2f);
        stateData.setMix("jump", "run", 0.2f);
        state = new AnimationState(stateData);
        // A time scale of 0.5 plays every animation on this state at half speed.
        state.setTimeScale(0.5f);
        state.setAnimation(0, "run", true);
        // Queued on track 0 after "run" with a 2-second delay. It does not loop, so it plays once
        // before the next entry.
        state.addAnimation(0, "jump", false, 2f);
        state.addAnimation(0, "run", true, 0);
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {

    }
}
