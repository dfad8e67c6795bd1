/*
 * Hosts the garage screen, swapping a bus-selection child view for a bus-cleaning child view
 * beneath a shared toolbar, money bar and menu buttons. Touch listeners drive the flow: previous
 * and next cycle bus skins through BusSelectionView, the price group buys a skin or offers a video
 * ad, play calls startGame, and the next-stage button calls nextStage. A step counter drives the
 * tutorial: it starts at 1 in enter, nextStep raises it after the toolbar's exit animation and
 * caps it at 12, and startGame branches on it. Star particles and arrow hints are held in lists,
 * and act polls the star list each frame to fire a one-shot callback.
 */
package indi.alias.game.kidsbus.view;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import df.util.TImage;
import df.util.Util;
import df.util.engine.entity.SkeletonEntity;
import df.util.engine.gdx.WidgetUtil;
import df.util.engine.view.BaseView;
import df.util.type.RandomUtil;
import df.util.type.StringUtil;

import indi.alias.game.kidsbus.AudioManager;
import indi.alias.game.kidsbus.CacheManager;
import indi.alias.game.kidsbus.MainApplication;
import indi.alias.game.kidsbus.MainStage;
import indi.alias.game.kidsbus.entity.ApplaudActor;
import indi.alias.game.kidsbus.entity.Basket;
import indi.alias.game.kidsbus.entity.Bus;
import indi.alias.game.kidsbus.entity.Dirt;
import indi.alias.game.kidsbus.entity.MoneyBarGroup;
import indi.alias.game.kidsbus.entity.Mud;
import indi.alias.game.kidsbus.entity.SkeletonButton;
import indi.alias.game.kidsbus.entity.Toolbar;
import indi.alias.game.kidsbus.entity.Toy;
import indi.alias.game.kidsbus.entity.Wheel;
import indi.alias.game.kidsbus.model.GameData;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修界面的总父界面，包含选车和洗车子界面
 */
public class BusMaintenanceView extends BaseView {

    public static final String TAG = Util.toTAG(BusMaintenanceView.class);

    /**
     * playStarEffect draws one path per applaud actor by picking an index from 0 to length - 1, so
     * adding or removing entries changes the colour mix without other edits.
     */
    private String[] PARTICLE_PATH_ARRAY = new String[]{
            "particle/star_blue.p",
            "particle/star_green.p",
            "particle/star_pink.p",
            "particle/star_purple.p",
            "particle/star_red.p",
            "particle/star_yellow.p",
    };

    /**
     * Identifies which child view is shown; nextStage switches on it to decide where to go next.
     */
    private enum BusMaintenanceType{
        BusSelection, //选车界面
        BusCleaning, //洗车界面
    }
    /**
     * Set only by setCurrentView, so it stays null until enter has run. A switch on a null enum
     * throws, so nextStage must not be called before enter.
     */
    private BusMaintenanceType current;
    private BaseView currentView; //子界面

    /**
     * True from the start of playStarEffect until act sees every applaud actor complete; while
     * true, playStarEffect ignores new requests and the next-stage button swallows taps.
     */
    private boolean isPlayingStarEffect;
    private Runnable playStarEffectCallback; //星星特效播放完毕后的回调函数

    /**
     * Reset to 1 by enter and clamped to at most 12 by nextStep; startGame has branches for steps
     * 1, 3, 9, 10, 11 and 12 only.
     */
    private int step = 1; // 当前步骤-->教学专用

    /**
     * Refilled with 15 actors (5 clusters of 3) on each playStarEffect; an empty list counts as
     * finished in isAllStarEffectsComplete.
     */
    private List<ApplaudActor> applaudActorList = new ArrayList<ApplaudActor>();
    /**
     * Holds every arrow added since the last clearArrowTipList, so that call can animate them all
     * away together.
     */
    private List<SkeletonEntity> arrowTipList = new ArrayList<SkeletonEntity>();

    private Toolbar toolbar;
    private MoneyBarGroup moneyBarGroup;

    private SkeletonButton nextButton; //向右按钮
    private SkeletonButton previousButton; //向左按钮
    private SkeletonButton playButton; //开始游戏按钮
    /**
     * Both price groups sit exactly on the play button's position, so the price shows in the play
     * slot; only the buy group has a touch listener.
     */
    private MoneyBarGroup busPriceGroup;
    private MoneyBarGroup busPriceAndBuyGroup;

    private TImage btn_user;
    private TImage btn_privacy;
    private TImage btn_feed;

    /**
     * Moves back and forth between being a toolbar skeleton attachment, while toolbar animations
     * play, and a standalone hinting actor on this view.
     */
    private SkeletonButton nextStageButton; //完成按钮

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * 显示看视频广告的对话框
     */
    void showWatchVideo() {
        AudioManager.getInstance().playSound( "audio/sound/btnNext.mp3" );
        // Everything in the dialog goes inside dimGroup, so removing dimGroup in either button
        // handler tears down the tint and the dialog together.
        Group dimGroup = new Group();
        dimGroup.addActor( SplashView.makeColorImage(
                new Color( 0, 0, 0, 0.3f ) ) );

        Group dialogGroup = new Group();
        Image dialogImage = WidgetUtil.createImage( 0, 0, "images/common/video_dialog.png" );
        dialogGroup.addActor( dialogImage );
        dialogGroup.setSize( dialogImage.getWidth(), dialogImage.getHeight() );

        // Centred at (640, 400); setOrigin to the centre makes the scale-up animation grow from
        // the middle rather than the corner.
        dialogGroup.setPosition( 640, 400, Align.center );
        dialogGroup.setOrigin( Align.center );

        // 看视频
        new TImage( CacheManager.getInstance().getTexture(
                "images/common/btn_watch.png" ) )
                .pos( 165, 45 ).add( dialogGroup ).isButton( o -> {
            AudioManager.getInstance().playSound( "audio/sound/btnNext.mp3" );
            // Passes this view to the ad handler, then closes the dialog at once instead of
            // waiting for the ad to finish.
            MainApplication.mHandler.playVideoAd(this);
            dimGroup.remove();
        }, Align.center );

        // 我要关闭
        new TImage( CacheManager.getInstance().getTexture(
                "images/common/bttn_cloze.png" ) )
                .size( 50, 50 ).pos( 478, 310 ).add( dialogGroup ).isButton( o -> {
            AudioManager.getInstance().playSound( "audio/sound/btnNext.mp3" );
            dimGroup.remove();
        }, Align.center  );

        // dimGroup goes on the stage before the dialog is added and the scale action starts, so
        // the pop-in begins with the dialog already attached.
        addActor(dimGroup);
        dimGroup.addActor(dialogGroup);
        dialogGroup.addAction( getScaleUpAction() );
    }

    /**
     * 缩小后再放大
     * @return
     */
    public Action getScaleUpAction() {
        // Trace from scale 1: hidden, scale drops by 1 to 0 instantly, after 0.3s it becomes
        // visible, grows by 1.1 to 1.1 over 0.2s, then shrinks by 0.1 back to 1.0 over 0.1s, about
        // 0.6s in total. Relative scaleBy steps assume the actor starts at scale 1.
        return Actions.sequence(Actions.visible( false ), Actions.scaleBy( -1, -1 ), Actions.delay( 0.3f,
                Actions.visible( true ) ), Actions.scaleBy( 1.1f, 1.1f, 0.2f, Interpolation.sine ), Actions.scaleBy( -0.1f, -0.1f, 0.1f,
                Interpolation.sine ) )  ;
    }

    /**
     * Toolbar is added first so later buttons draw above it; setCurrentView later inserts child
     * views before the toolbar, so they draw beneath it. Listeners on next and previous use
     * playButton and the price groups built further down, which works because they only run after
     * construction.
     */
    public BusMaintenanceView() {
        toolbar = new Toolbar(this);
        addActor(toolbar);

        // 金钱条
        moneyBarGroup = new MoneyBarGroup("1");
        toolbar.setValueByBone(moneyBarGroup, "money"); // 绑定
        this.addActor(moneyBarGroup);

        //toolbar上的下一辆车按钮
        nextButton = toolbar.generateButton("next", "btn_next");
        this.addActor(nextButton);
        nextButton.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Bus switching only makes sense on the selection view; elsewhere the touch passes
                // straight to the default handler.
                if(!(currentView instanceof BusSelectionView)){
                    return super.touchDown(event, x, y, pointer, button);
                }
                final BusSelectionView busSelectionView = (BusSelectionView)currentView;
                AudioManager.getInstance().playSound("audio/sound/panelIn.mp3");
                // Play and both price groups are hidden during the switch; the completion callback
                // brings back only the play button.
                playButton.setVisible(false);
                busPriceAndBuyGroup.setVisible(false);
                busPriceGroup.setVisible(false);
                busSelectionView.nextBus(new Runnable() {
                    @Override
                    public void run() {
                        playButton.setVisible(true);
                    }
                });
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        //toolbar上的上一辆车按钮
        previousButton = toolbar.generateButton("previous", "btn_previous");
        this.addActor(previousButton);
        previousButton.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(!(currentView instanceof BusSelectionView)){
                    return super.touchDown(event, x, y, pointer, button);
                }
                final BusSelectionView busSelectionView = (BusSelectionView)currentView;
                AudioManager.getInstance().playSound("audio/sound/panelOut.mp3");
                playButton.setVisible(false);
                busPriceAndBuyGroup.setVisible(false);
                busPriceGroup.setVisible(false);
                busSelectionView.previousBus(new Runnable() {
                    @Override
                    public void run() {
                        playButton.setVisible(true);
                    }
                });
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        //toolbar上的开始游戏按钮
        playButton = toolbar.generateButton("play", "btn_play");
        this.playButton.setVisible(false);
        addActor(playButton);
        playButton.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch, which is what makes scene2d deliver the
                // matching touchUp to this listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if(!(currentView instanceof BusSelectionView)){
                    return;
                }
                final BusSelectionView busSelectionView = (BusSelectionView)currentView;
                // A tap during a bus switch is dropped without feedback, so the game cannot start
                // on a bus that is still animating in.
                if(busSelectionView.isSelectingBus()){
                    //正在切换车辆时不能开始游戏
                }else{
                    startGame();
                    // startGame runs first; hiding the menu afterwards also clears any price group
                    // left visible.
                    hideMenuButton(true);
                }
            }
        });
        busPriceGroup = new MoneyBarGroup("2");
        busPriceGroup.setPosition(playButton.getX(), playButton.getY());
        busPriceGroup.setVisible(false);
        addActor(busPriceGroup);

        busPriceAndBuyGroup = new MoneyBarGroup("3");
        busPriceAndBuyGroup.setPosition(playButton.getX(), playButton.getY());
        busPriceAndBuyGroup.setVisible(false);
        addActor(busPriceAndBuyGroup);
        busPriceAndBuyGroup.addListener(new InputListener() {

            @Override
            public boolean touchDown( InputEvent event, float x, float y,
                    int pointer, int button ) {

                Image img = null;

                // Success path: marks the current skin bought, deducts the price, refreshes the
                // money text, then swaps the buy group for the play button. Example: with 50 money
                // and price 30, the bar shows 20 and play appears.
                if ( GameData.canBuyBus() ) {
                    img = WidgetUtil.createImage( 0, 0, "images/common/success.png" );
                    GameData.saveBusPurchasedState( GameData
                            .getCurrentBus().getCurrentSkinName() , true );
                    GameData.addMoney( -GameData.getBusPrice() );
                    moneyBarGroup.setText( StringUtil.valueOf( GameData
                            .getMoney() ) );
                    busPriceAndBuyGroup.setVisible( false );
                    playButton.setVisible( true );
                } else {
                    // Without enough money, an available ad opens the video dialog and no toast is
                    // shown; otherwise the no-gold toast is used.
                    if ( MainApplication.mHandler.isAdOpen() ) {
                        showWatchVideo();
                    }
                    else {
                        img = WidgetUtil.createImage( 0, 0, "images/common/nogold.png" );
                    }
                }

                if ( img != null ) {
                    // The image rises 100px in 0.3s, fades out over 1s, then removes itself.
                    img.setPosition( 640, 300, Align.center );
                    img.addAction( Actions.sequence( Actions.moveBy( 0, 100, 0.3f ),
                            Actions.alpha( 0, 1 ), Actions.removeActor() ) );
                    addActor( img );
                }

                return super.touchDown( event, x, y, pointer, button );
            }
        });

        // The three link buttons each call showPrivacy with a different argument and are hidden on
        // iOS; startGame hides them again, and nothing in this view shows them after that.
        btn_user = new TImage( CacheManager.getInstance().getTexture(
                "images/common/btn_user.png" ) ).pos( 20, 740 ).add(
                this ).isButton( o -> {
            AudioManager.getInstance().playSound( "audio/sound/btnNext.mp3" );
            MainApplication.mHandler.showPrivacy( 0 );
        }, Align.center ).visiable( Gdx.app.getType() != Application.ApplicationType.iOS );

        btn_privacy = new TImage( CacheManager.getInstance().getTexture(
                "images/common/btn_privacy.png" ) ).pos( 140, 740 ).add(
                this ).isButton( o ->  {
            AudioManager.getInstance().playSound( "audio/sound/btnNext.mp3" );
            MainApplication.mHandler.showPrivacy( 1 );
        }, Align.center ).visiable( Gdx.app.getType() != Application.ApplicationType.iOS );

        btn_feed = new TImage( CacheManager.getInstance().getTexture(
                "images/common/btn_feed.png" ) ).pos( 260, 740 ).add(
                this ).isButton( o ->  {
            AudioManager.getInstance().playSound( "audio/sound/btnNext.mp3" );
            MainApplication.mHandler.showPrivacy( -1 );
        }, Align.center ).visiable( Gdx.app.getType() != Application.ApplicationType.iOS );

        //toolbar上的完成按钮(表示当前步骤完成并进入下一步骤)
        nextStageButton = toolbar.generateButton("next_stage", "btn_next");
        this.addActor(nextStageButton);
        nextStageButton.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.getInstance().playSound( "audio/sound/btnNext.mp3" );
                // Taps during the star effect are consumed so the stage cannot advance before the
                // celebration callback has run.
                if(isPlayingStarEffect()){
                    return true;
                }
                if(isStep(9)){ //洗车第二阶段，要变轮胎，并且要有箭头提示去清洁
                    final List<Wheel> wheelList = toolbar.getWheelList();
                    // Wheels are detached and reattached to bones wheel_1, wheel_2 and so on in
                    // list order, so the list order decides which bone each wheel follows.
                    for(int i=0; i<wheelList.size(); i++){
                        final Wheel wheel = wheelList.get(i);
                        wheel.remove();
                        toolbar.addSkeletonAttachment(wheel, "wheel_"+(i+1));
                    }
                    // Runs after the toolbar's current step animation: puts an arrow on each mud
                    // and toy of the cleaning view, then lifts each basket off the toolbar
                    // skeleton into this view just under the toolbar.
                    toolbar.setCurrentStepAnimation(new Runnable() {
                        @Override
                        public void run() {
                            // By the time the animation ends the child view may not be the
                            // cleaning view; the hints are skipped in that case.
                            if(!(currentView instanceof BusCleaningView)){
                                return;
                            }
                            BusCleaningView busCleaningView = (BusCleaningView)currentView;
                            List<Basket> basketList = toolbar.getBasketList();
                            List<Mud> mudList = busCleaningView.getMudList();
                            List<Toy> toyList = busCleaningView.getToyList();
                            for(Mud mud : mudList){
                                addArrowTipList(mud.getX(),mud.getY());
                            }
                            for(Toy toy : toyList){
                                addArrowTipList(toy.getX(),toy.getY());
                            }
                            for(Basket basket : basketList){
                                toolbar.removeSkeletonAttachment(basket);
                                addActorBefore(toolbar, basket);
                            }
                        }
                    });
                }
                // nextStage runs on every tap, not only at step 9; the button is then taken off
                // the view and reattached to the toolbar's next_stage bone.
                nextStage();
                nextStageButton.remove();
                toolbar.addSkeletonAttachment(nextStageButton,"next_stage");
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    @Override
    public void enter() {
        // Each entry resets the whole screen: menu animation, visible menu buttons, a fresh
        // selection view and step 1, then ad setup with the banner at the bottom.
        AudioManager.getInstance().playBackgroundMusic("audio/music/Garage.mp3");
        toolbar.setAnimation("menu");
        hideMenuButton(false);
        setCurrentView(BusMaintenanceType.BusSelection);
        step = 1;

        MainApplication.mHandler.initAd();
        MainApplication.mHandler.showBanner();
        MainApplication.mHandler.setBannerTop(false);//广告放在底部
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The callback runs once and both fields are cleared together, which lets playStarEffect
        // start again.
        if(isPlayingStarEffect && playStarEffectCallback != null){
            if(isAllStarEffectsComplete()){
                playStarEffectCallback.run();
                playStarEffectCallback = null;
                isPlayingStarEffect = false;
            }
        }
    }

    /**
     * Shared part: hides the link buttons and, on the selection view, breaks the tyres and shows
     * four wheels. The step switch then adds the stage-specific content; steps not listed get only
     * the shared part.
     */
    public void startGame(){
        AudioManager.getInstance().playSound("audio/sound/busSelect.mp3");
        toolbar.setCurrentStepAnimation(null);
        if ( this.btn_user != null )
            this.btn_user.visiable( false );
        if ( this.btn_feed != null )
            this.btn_feed.visiable( false );
        if ( this.btn_privacy != null )
            this.btn_privacy.visiable( false );

        // Only the selection view has a bus to break; on the cleaning view this is skipped.
        if(this.current == BusMaintenanceType.BusSelection) {
            final BusSelectionView busSelectionView = (BusSelectionView) currentView;
            Bus currentBus = busSelectionView.getBus();
            currentBus.setAnimation("tyre_broken"); // 爆胎
            busSelectionView.showWheels(); // 4个轮子
        }
        switch (step){
            case 1:
                ((BusSelectionView)currentView).addMudList();//洗车第一阶段，每个轮胎要加泥巴
                break;
            case 3:
                ((BusSelectionView)currentView).addAllBubbles(); //洗车第三阶段，要添加泡泡
                break;
            case 11: //进入下一阶段，污渍进入清洁状态
                // nextStage runs before the loop; coming from the selection view it has already
                // replaced currentView with a new cleaning view, whose dirt list is then switched
                // to the clean state.
                nextStage();
                for(Dirt dirt : ((BusCleaningView)currentView).getDirtList()){
                    dirt.setCurrentState(Dirt.DirtState.BeCleaned);
                    dirt.setAnimation("clean");
                }
                break;
            case 9:
            case 10:
            case 12:
                nextStage();
                break;
        }
    }

    /**
     * Selection leads to the cleaning child view; cleaning leaves this screen for the gas station
     * view through the application. Each move first reports a pause with a label to the platform
     * handler.
     */
    public void nextStage(){
        switch(this.current){
            case BusSelection:
                MainApplication.mHandler.gamePause(1,"进入车内清洁");
                setCurrentView(BusMaintenanceType.BusCleaning);
                break;
            case BusCleaning: {
                MainApplication.mHandler.gamePause(1,"进入加油");
                MainApplication.getInstance().changeView(MainStage.StageViewType.GasStation);
                break;
            }
        }
    }

    /**
     * Shortcut for nextStep with no completion callback.
     */
    public void nextStep(){
        nextStep(null);
    }

    /**
     * 进行下一步
     * @param runnable 下一步动画播放完成后执行的function
     */
    public void nextStep(final Runnable runnable) {
        // 结束动画之后进入这个函数
        toolbar.setCurrentStepExitAnimation(new Runnable() {
            @Override
            public void run() {
                // Incremented only after the exit animation ends, so calls made during that
                // animation still see the old step.
                step ++;
                // Reaching step 9 (from 8) ends the first washing phase. If the toolbar is already
                // playing step_8_touch_next, nothing is started and the runnable is never run.
                if(step == 9) {
                    if(!toolbar.isAnimation("step_8_touch_next")) {
                        //洗车第一阶段完成
                        toolbar.addSkeletonAttachment(nextStageButton, "next_stage");
                        toolbar.setAnimation("step_8_touch_next", false, new Runnable() {
                            @Override
                            public void run() {
                                // The button rides the skeleton during the animation, then becomes
                                // a free actor pulsing its hint loop at half speed.
                                toolbar.removeSkeletonAttachment(nextStageButton);
                                nextStageButton.setAnimation("hint", true);
                                nextStageButton.setPlaySpeed(0.5f);
                                addActor(nextStageButton);
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }
                        });
                    }
                }else if(step > 12){
                    step = 12;
                    toolbar.addSkeletonAttachment(nextStageButton,  "next_stage");
                    toolbar.setAnimation("step_next_stage", false, new Runnable() {
                        @Override
                        public void run() {
                            toolbar.removeSkeletonAttachment(nextStageButton);
                            nextStageButton.setAnimation("hint", true);
                            nextStageButton.setPlaySpeed(0.5f);
                            addActor(nextStageButton);
                            if(runnable != null){
                                runnable.run();
                            }
                        }
                    });
                }else {
                    // Any other step plays the toolbar animation for the new step, and that
                    // animation receives the runnable.
                    toolbar.setCurrentStepAnimation(runnable);
                }
            }
        });
    }

    public boolean isStep(int step_){
        return step == step_;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * Builds 5 clusters of 3 particle actors, 15 in all, centred on (640,400), (390,500),
     * (890,300), (890,500) and (390,300). Each actor lands up to 100 px off in x and 50 px off in
     * y. Cluster i appears after a random delay between 0.5*i and 0.5*i + 1.5 seconds, so the last
     * one starts between 2.0 and 3.5 s. A call made while an effect is running is ignored and
     * keeps the first callback.
     */
    public void playStarEffect(Runnable runnable){
        if(isPlayingStarEffect){
            return;
        }
        applaudActorList.clear();
        this.isPlayingStarEffect = true;
        this.playStarEffectCallback = runnable;
        float time = 0f;
        float startRange = 100;//范围
        for(int i=0; i<5; i++){
            float position_y = 300;
            float position_x = 890;
            if(i==0){
                position_y = 400;
                position_x = 640;
            }else if(i==1){
                position_y = 500;
                position_x = 390;
            }else if(i==2){
                // 使用默认位置
            }else if(i==3){
                position_y = 500;
            }else if(i==4){
                position_x = 390;
            }
            for(int j=0; j<3; j++) {
                int particleIndex = RandomUtil.toRandomInt(0, (PARTICLE_PATH_ARRAY.length - 1));
                final String particle_path = PARTICLE_PATH_ARRAY[particleIndex];
                final ApplaudActor applaudActor = new ApplaudActor(particle_path);
                // Actors join the list at once but reach the stage only after their delay, so
                // completion checks cover actors not yet shown.
                applaudActorList.add(applaudActor);
                applaudActor.setParticlePosition(RandomUtil.toRandomFloat(position_x - startRange, position_x + startRange), RandomUtil.toRandomFloat(position_y - startRange / 2, position_y + startRange / 2));
                addAction(Actions.sequence(Actions.delay(RandomUtil.toRandomFloat(time, time + 1.5f)),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                addActor(applaudActor);
                            }
                        })
                ));
            }
            time = time + 0.5f;
        }
    }

    /**
     * Stops at the first unfinished actor; an empty list returns true.
     */
    public boolean isAllStarEffectsComplete(){
        boolean finished = true;
        for(ApplaudActor applaudActor : applaudActorList){
            if(!applaudActor.isComplete()){
                finished = false;
                break;
            }
        }
        return finished;
    }

    public boolean isPlayingStarEffect() {
        return isPlayingStarEffect;
    }

    /*代码生成一个箭头指向当前的actor*/
    public void addArrowTipList(float x, float y){
        final SkeletonEntity arrowTip = new SkeletonEntity("arrow_tip");
        arrowTip.setPosition(x, y);
        arrowTip.setAnimation("hinting", true);
        addActor(arrowTip);
        arrowTipList.add(arrowTip);
    }

    /*清除所有指向当前actor的箭头*/
    public void clearArrowTipList(){
        for(final SkeletonEntity skeletonEntity : arrowTipList){
            skeletonEntity.setAnimation("normal", false, new Runnable() {
                @Override
                public void run() {
                    skeletonEntity.addAction(Actions.sequence(Actions.scaleTo(0f, 0f, 0.5f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            skeletonEntity.remove();
                        }
                    })));
                }
            });
        }
        arrowTipList.clear();
    }

    /**
     * Spawns one coin per unit at (640,400), each starting 0.05 s after the last. A coin fades in
     * and flies to 110 px left of and 40 px below the money bar in 0.8 s, plays the coin sound,
     * fades out in 0.5 s, and only then adds 1 to the saved money. Example: addMoney(10) credits
     * one unit at a time, the last at about 0.45 + 1.3 = 1.75 s. Zero or negative adds nothing.
     */
    public void addMoney(int money) {
        float delay = 0;
        for (int i = 0; i < money; i++) {
            final Image img = WidgetUtil.createImage(640, 400, "images/common/money_s.png");
            img.getColor().a = 0;
            img.setScale(0.8f);
            addActor(img);
            img.addAction(Actions.sequence(Actions.delay(delay),
                    Actions.parallel(Actions.fadeIn(0.5f), Actions.scaleTo(1.5f, 1.5f, 0.8f), Actions.sequence(Actions.moveTo(moneyBarGroup.getX() - 110, moneyBarGroup.getY() - 40, 0.8f, Interpolation.pow2Out), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            AudioManager.getInstance().playSound("audio/sound/coin.mp3");
                        }
                    }))), Actions.fadeOut(0.5f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            GameData.addMoney(1);
                            moneyBarGroup.setText(StringUtil.valueOf(GameData.getMoney()));
                            img.remove();
                        }
                    })));
            delay += 0.05f;
        }
    }

    /**
     * Arrow visibility follows the shown bus's skin neighbours. A bus with neither a previous nor
     * a next skin falls into the second branch, so next stays visible. Purchase state is then
     * checked on GameData's current bus and overrides play: an unbought skin hides play and shows
     * the buy group with the price.
     */
    public void updateMenuButtonsByBus(){
        if(!(currentView instanceof BusSelectionView)){
            return;
        }
        final BusSelectionView busSelectionView = (BusSelectionView)currentView;
        final Bus bus = busSelectionView.getBus();
        if(bus.hasPreviousSkin() && bus.hasNextSkin()){
            this.playButton.setVisible(true);
            this.nextButton.setVisible(true);
            this.previousButton.setVisible(true);
        }else if(!bus.hasPreviousSkin()){
            this.playButton.setVisible(true);
            this.nextButton.setVisible(true);
            this.previousButton.setVisible(false);
        }else if(!bus.hasNextSkin()){
            this.playButton.setVisible(true);
            this.nextButton.setVisible(false);
            this.previousButton.setVisible(true);
        }
        if ( !GameData.getBusPurchasedState(GameData
                .getCurrentBus().getCurrentSkinName() ) ) {
            this.playButton.setVisible( false );
            int busPrice = GameData.getBusPrice();
            busPriceAndBuyGroup.setText( StringUtil.valueOf( busPrice ) );
            busPriceGroup.setText( StringUtil.valueOf( busPrice ) );
            busPriceAndBuyGroup.setVisible(true);
            busPriceGroup.setVisible(false);
        } else {
            busPriceAndBuyGroup.setVisible(false);
            busPriceGroup.setVisible(false);
        }
    }

    /**
     * Either way both price groups end hidden; showing the menu does not check purchase state, so
     * updateMenuButtonsByBus must run afterwards to offer a purchase.
     */
    public void hideMenuButton( boolean hide){
        if( hide ) {
            playButton.setVisible(false);
            nextButton.setVisible(false);
            previousButton.setVisible(false);
            busPriceAndBuyGroup.setVisible(false);
            busPriceGroup.setVisible(false);
        } else {
            playButton.setVisible(true);
            nextButton.setVisible(true);
            previousButton.setVisible(true);
            busPriceAndBuyGroup.setVisible(false); // 隐藏购买按钮
            busPriceGroup.setVisible(false);
        }
    }

    /**
     * Drops the old child view, builds the new one with this view as its parent, records the type,
     * inserts it beneath the toolbar and enters it. current changes only when a view was created.
     */
    private void setCurrentView(BusMaintenanceType type){
        if(this.currentView != null){
            this.currentView.remove();
        }
        if(type == BusMaintenanceType.BusSelection){
            this.currentView = new BusSelectionView(this);
        }else if(type == BusMaintenanceType.BusCleaning){
            this.currentView = new BusCleaningView(this);
        }
        if(this.currentView!=null) {
            this.current = type;
            addActorBefore(toolbar, this.currentView);
            this.currentView.enter();
        }
    }

    public BaseView getCurrentView() {
        return currentView;
    }

    @Override
    public void endFadeIn(){
        super.endFadeIn();
        //卸载图片
        this.unloadImages("images/bus_selection");
        AudioManager.getInstance().disposeAllMusics(true);
    }

}
