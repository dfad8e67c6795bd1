/*
 * Actor that wraps a particle effect loaded through CacheManager. The constructor starts the
 * effect at 60% scale, draw renders it with the batch, and act advances it each frame. Once the
 * effect finishes, act disposes it, sets the completion flag and removes the actor from its
 * parent. The effect is placed with setParticlePosition rather than the actor's own position.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

import indi.alias.game.kidsbus.CacheManager;

/**
 * @描述 代表一个特效actor
 */
public class ApplaudActor extends Actor {
    private ParticleEffect particleEffect;
    private boolean isComplete;

    public ApplaudActor(String assetPathOfLocalParticleEffect) {
        particleEffect = CacheManager.getInstance()
                .loadParticleEffect(assetPathOfLocalParticleEffect, "particle");
        particleEffect.reset();
        particleEffect.scaleEffect(0.6f);
        particleEffect.start();
        isComplete = false;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        particleEffect.draw(batch);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        particleEffect.update(delta);
        // After this branch the effect is disposed; isComplete lets owners poll for the end
        // instead of checking the stage.
        if (particleEffect.isComplete()) {
            particleEffect.reset();
            particleEffect.dispose();
            isComplete = true;
            remove();
        }
    }

    //设置粒子特效位置
    public void setParticlePosition(float x, float y) {
        if (particleEffect == null) return;
        particleEffect.setPosition(x, y);
    }

    public boolean isComplete() {
        return isComplete;
    }
}
