/*
 * Skeleton entity built from the "domkrat" skeleton, with no added behavior.
 */
package indi.alias.game.kidsbus.entity;

import df.util.engine.entity.SkeletonEntity;

public class Domkrat extends SkeletonEntity {

    public Domkrat() {
        super("domkrat");
    }
}
