/*
 * Singleton around one libGDX AssetManager that gives synchronous, cache-first access to assets.
 * Each getter queues an asset on first request and blocks in finishLoadingAsset until it is ready,
 * and later calls return the cached object. Bulk asynchronous loading works by queueing paths with
 * load, polling isLoadAllAssets each frame and showing getLoadAssetsPercent. CSV layout matrices
 * are cached in a map of their own. The shader and loadParticleEffect methods build a new object
 * on every call.
 */
package indi.alias.game.kidsbus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AssetLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;

import df.util.Util;
import df.util.type.LogUtil;

import indi.alias.game.kidsbus.model.GDXCsvMatrix;
import indi.alias.game.kidsbus.model.GDXLayoutCsvLine;

import java.util.HashMap;
import java.util.Map;

public class CacheManager {
    private static final String TAG = Util.toTAG(CacheManager.class);
    private static CacheManager ourInstance = new CacheManager();
    private ShaderProgram maskProgram;
    private Map<String, GDXCsvMatrix> pathToGDXCsvMatrixMap = new HashMap<>();
    private AssetManager assetManager;
    private boolean isAllAssetsLoad;

    public static CacheManager getInstance() {
        return ourInstance;
    }

    private CacheManager() {
        assetManager = new AssetManager();
        // Lets libGDX reload managed textures through this AssetManager when the GL context is
        // lost.
        Texture.setAssetManager(assetManager);
        isAllAssetsLoad = false;
        // 初始化loader
        setLoader(TiledMap.class, new TmxMapLoader());
    }

    public Sound getSound(String soundPath) {
        // finishLoadingAsset blocks the calling thread until this asset and its dependencies are
        // loaded.
        if (!assetManager.isLoaded(soundPath, Sound.class)) {
            assetManager.load(soundPath, Sound.class);
            assetManager.finishLoadingAsset(soundPath);
        }
        return assetManager.get(soundPath, Sound.class);
    }

    public Music getMusic(String musicPath) {
        if (!assetManager.isLoaded(musicPath, Music.class)) {
            LogUtil.d(TAG, "getMusic, create a new Music, path:", musicPath);
            assetManager.load(musicPath, Music.class);
            assetManager.finishLoadingAsset(musicPath);
            return assetManager.get(musicPath, Music.class);
        } else {
            LogUtil.d(TAG, "getMusic from cache, path:", musicPath);
            return assetManager.get(musicPath, Music.class);
        }
    }

    public Texture getTexture(String texturePath) {
        if (!assetManager.isLoaded(texturePath, Texture.class)) {
            LogUtil.d(TAG, "getTexture, create a new texture, path:", texturePath);
            // Linear filtering is applied only on first load; a texture already loaded keeps
            // whatever parameters it was loaded with.
            TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
            param.minFilter = Texture.TextureFilter.Linear;
            param.magFilter = Texture.TextureFilter.Linear;
            assetManager.load(texturePath, Texture.class, param);
            assetManager.finishLoadingAsset(texturePath);
            return assetManager.get(texturePath, Texture.class);
        } else {
            LogUtil.d(TAG, "getTexture from cache, path:", texturePath);
            return assetManager.get(texturePath, Texture.class);
        }
    }

    public TextureAtlas getTextureAtlas(String atlasPath) {
        return getAsset(atlasPath, TextureAtlas.class);
    }

    public <T> T getAsset(String path, Class<T> destType) {
        if (!assetManager.isLoaded(path, destType)) {
            assetManager.load(path, destType);
            assetManager.finishLoadingAsset(path);
        }
        return assetManager.get(path, destType);
    }

    /**
     * A new program is compiled on every call, and the caller owns it and must dispose it. A
     * compile failure is only logged, and the uncompiled program is still returned.
     */
    public ShaderProgram getScaleProgram() {
        FileHandle vertexHandle = Gdx.files.internal("shader/vertex.glsl");
        FileHandle fragmentHandle = Gdx.files.internal("shader/scale_fragment.glsl");
        ShaderProgram shaderProgram = new ShaderProgram(vertexHandle, fragmentHandle);
        if (!shaderProgram.isCompiled()) {
            Gdx.app.error(TAG, "scaleProgram error:" + shaderProgram.getLog());
        }
        return shaderProgram;
    }

    public ShaderProgram getMaskProgram() {
        FileHandle vertexHandle = Gdx.files.internal("shader/vertex.glsl");
        FileHandle fragmentHandle = Gdx.files.internal("shader/mask_fragment.glsl");
        // Unlike getScaleProgram, this does not check or log compilation.
        return new ShaderProgram(vertexHandle, fragmentHandle);
    }

    public ParticleEffect loadParticleEffect(String particlePath, String pictureDir) {
        // Loaded outside the AssetManager, so the caller owns the effect and must dispose it;
        // getParticleEffect is the cached alternative.
        ParticleEffect effect = new ParticleEffect();
        effect.load(Gdx.files.internal(particlePath), Gdx.files.internal(pictureDir));
        return effect;
    }

    public ParticleEffect getParticleEffect(String path) {
        if (!assetManager.isLoaded(path, ParticleEffect.class)) {
            assetManager.load(path, ParticleEffect.class);
            assetManager.finishLoadingAsset(path);
        }
        return assetManager.get(path, ParticleEffect.class);
    }

    public GDXCsvMatrix<GDXLayoutCsvLine> getGdxCM(String path) {
        // Matrices are cached per path for the life of the singleton; unload does not touch this
        // map.
        if (pathToGDXCsvMatrixMap.containsKey(path)) {
            return pathToGDXCsvMatrixMap.get(path);
        } else {
            GDXCsvMatrix<GDXLayoutCsvLine> gdxCM = new GDXCsvMatrix<>(GDXLayoutCsvLine.class);
            gdxCM.loadFromFile(path, Gdx.files.internal(path).read());
            pathToGDXCsvMatrixMap.put(path, gdxCM);
            return gdxCM;
        }
    }

    public boolean isLoadAllAssets() {
        // update loads part of the queue on each call and returns true once the queue is empty.
        // isAllAssetsLoad then stays true, even after more assets are queued.
        boolean isDone = assetManager.update();
        if (isDone) {
            if (!isAllAssetsLoad) {
                isAllAssetsLoad = true;
            }
        }
        return isDone;
    }

    public float getLoadAssetsPercent() {
        float progress = assetManager.getProgress();
        // Converts progress from 0 to 1 into a percentage truncated to two decimals: 0.12345
        // becomes 1234, then 12.34.
        int per = (int)(progress * 10000);
        return (float)per/100;
    }

    public boolean isAllAssetsLoad() {
        return isAllAssetsLoad;
    }

    public <T> void load(String path, Class<T> type) {
        assetManager.load(path, type);
    }

    public void unload(String path) {
        // The isLoaded check lets an unknown path be passed without error. AssetManager counts
        // references, so an asset loaded more than once needs as many unloads before it is
        // disposed, but the getters here only load a path that is not yet loaded.
        if (assetManager.isLoaded(path)) {
            assetManager.unload(path);
        }
    }

    public <T, P extends AssetLoaderParameters<T>> void setLoader(Class<T> type, AssetLoader<T, P> loader) {
        assetManager.setLoader(type, loader);
    }
}
