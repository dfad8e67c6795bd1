package indi.alias.game.kidsbus.entity;

import df.util.engine.entity.SkeletonEntity;

public class DomkratEnter extends SkeletonEntity {

    private boolean toWork;
    private float firstX;
    private float firstY;
    private float multiDelta;
    private boolean isWorking;
    private boolean endWorking;
    private boolean arrowDomkratWorking;

    public DomkratEnter() {
        super("domkrat_enter");
    }

    public ArrowDomkrat generateArrowDomkrat() {
        ArrowDomkrat arrowDomkrat = new ArrowDomkrat();
        setValueByBone(arrowDomkrat, "position_arrow");
        return arrowDomkrat;
    }

    @Override
    public void act(float delta) {
        // While working, frames without the arrow flag freeze the skeleton. With multiDelta 2, a
        // 1/60 s frame advances it 1/30 s.
        if (isWorking) {
            if (arrowDomkratWorking) {
                super.act(delta * multiDelta);
            }
        } else {
            super.act(delta);
        }
    }

    public void toRise(float multiDelta) {
        toWork(multiDelta, "rise");
    }

    public void toDown(float multiDelta) {
        toWork(multiDelta, "down");
    }

    private void toWork(float multiDelta, String type) {
        this.multiDelta = multiDelta;
        // endWorking is cleared before the new animation starts, so a finished earlier run does
        // not read as done.
        endWorking = false;
        setAnimation(type, false, new Runnable() {
            @Override
            public void run() {
                endWorking = true;
            }
        });
        // From here on, act gates the skeleton on the arrow flag and multiDelta instead of plain
        // delta.
        isWorking = true;
    }

    public boolean isToWork() {
        return toWork;
    }

    public void setToWork(boolean toWork) {
        this.toWork = toWork;
    }

    @Override
    public void setFirstPosition(float x, float y) {
        this.firstX = x;
        this.firstY = y;
    }

    @Override
    public float getFirstX() {
        return firstX;
    }

    @Override
    public void setFirstX(float firstX) {
        this.firstX = firstX;
    }

    @Override
    public float getFirstY() {
        return firstY;
    }

    @Override
    public void setFirstY(float firstY) {
        this.firstY = firstY;
    }

    public boolean isWorking() {
        return isWorking;
    }

    public void setWorking(boolean working) {
        isWorking = working;
    }

    public boolean isEndWorking() {
        return endWorking;
    }

    public void setEndWorking(boolean endWorking) {
        this.endWorking = endWorking;
    }

    public boolean isArrowDomkratWorking() {
        return arrowDomkratWorking;
    }

    public void setArrowDomkratWorking(boolean arrowDomkratWorking) {
        this.arrowDomkratWorking = arrowDomkratWorking;
    }

    public void setMultiDelta(float multiDelta) {
        this.multiDelta = multiDelta;
    }
}
