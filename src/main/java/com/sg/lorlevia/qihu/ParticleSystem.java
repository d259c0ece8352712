/*
 * Keeps a pool of copies of one loaded particle effect for each named system, and tracks the
 * copies now in play. The constructor loads the effect through GRes paths, using an atlas held by
 * a static AssetManager, then registers the system in a static table. create or reset set up a
 * copy and add it to group. updateParticleSystem walks every registered system, returning finished
 * copies to the pool and passing live ones to Tools.addParticle. Each copy draws at its own
 * position, rotating and scaling about that point with matrices shared statically by all copies.
 */
package com.sg.lorlevia.qihu;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

public class ParticleSystem extends Pool<ParticleSystem.ParticleEffectEx> implements Disposable
{ 
 
  /**
   * Last copy returned by create; each call overwrites it.
   */
  public ParticleEffectEx effect;
  /**
   * Shared by every system: holds the name given to the most recently constructed one.
   */
  public static String particlename;
  /**
   * Copies handed out and not yet freed; free removes them by identity.
   */
  private Array<ParticleEffectEx> group = new Array<ParticleEffectEx>();
  /**
   * Template for every pooled copy. setLoop changes only this, so it affects copies built
   * afterward.
   */
  private final ParticleEffect effectSample;
  private String name;
  private static Array<ParticleSystem> particleManagerTable = new Array<ParticleSystem>();;
  static   TextureAtlas particleTextureAtlas;
  public static AssetManager textureManager = new AssetManager();
  
  /**
   * These scratch matrices are shared statically, so one transformed draw must finish before
   * another starts.
   */
  static final Matrix3 localTransform = new Matrix3();
  static final Matrix4 batchTransform = new Matrix4();
  static final Matrix4 oldBatchTransform = new Matrix4();

  
  /**
   * Returns the cached atlas when it is already loaded. Otherwise it queues the atlas with region
   * flipping on and blocks in finishLoading, which also completes anything else queued.
   */
  static public TextureAtlas getAtlas(String atlasName)
  {	
	  TextureAtlas temp;
	  if (textureManager.isLoaded(atlasName))
		{
			temp = textureManager.get(atlasName, TextureAtlas.class);
		}
		else
		{
			TextureAtlasLoader.TextureAtlasParameter param = new TextureAtlasLoader.TextureAtlasParameter(true);
			textureManager.load(atlasName, TextureAtlas.class,param);
			textureManager.finishLoading();
			temp = textureManager.get(atlasName, TextureAtlas.class);
		}
  	return temp;
  }
  
  static public void loadParticleTextureAtlas() 
  { particleTextureAtlas=getAtlas("particle/particle.pack");}
  
  /**
   * Looks up the file name by instance and unloads it. Since getAtlas calls load only when the
   * atlas is absent, one unload releases it for every system sharing it.
   */
  static public void freeTexture(TextureAtlas t)
  {
	  freeTexture(textureManager.getAssetFileName(t));
  }
  
  static public void freeTexture(String s)
  { textureManager.unload(s); }
  
  static public void removeParticleTextureAtlas(){
	  freeTexture(particleTextureAtlas);
    }
   
  public static void updateParticleSystem()
  { 
	for(ParticleSystem ps:particleManagerTable)
	{ ps.update(); }
	  
  }
  
  public static void clearAll()
  { 
    for(ParticleSystem p:particleManagerTable)
    { p.clear(); }
      
  }
   
  /**
   * Clears only the first system whose name matches, even if several share that name.
   */
  public static void clearSystem(String particleName)
  {
	  for(ParticleSystem p:particleManagerTable)
	    {  if(p.name.equals(particleName))
	    	{ p.clear(); return;} }
  }
  
  /**
   * Searches every active copy of every registered system in turn and returns null when none
   * matches. Two copies made in the same millisecond with the same name, position and level share
   * a key, and the first one found wins.
   */
  public static ParticleEffectEx getEffectEx(String key)
  {
	  for(ParticleSystem p:particleManagerTable)
	    { for(ParticleEffectEx pe:p.group)
	    	{ if(pe.key.equals(key)) return pe; }
	    }
	  return null;
  }
  
  
 /**
  * max bounds how many freed copies the pool keeps. Registration lets the static update, clear and
  * lookup methods reach this system until dispose.
  */
 public ParticleSystem(String effectName, int initialCapacity, int max, boolean Loop)
  {
   super(initialCapacity, max);
   
   effectSample = loadParticleEffect(effectName);  
   name=effectName;
   particlename=effectName;
   setLoop(Loop);  
   particleManagerTable.add(this);
  }
  /**
   * Reloads the shared atlas if it was removed, then parses the effect file against it.
   */
  static private  ParticleEffect loadParticleEffect(String effectName)
  {
	  ParticleEffect effect = new  ParticleEffect();
	  FileHandle particleEffectFile=GRes.openFileHandle(GRes.getParticlePath(effectName)) ;
		loadParticleTextureAtlas();
		effect.load(particleEffectFile,particleTextureAtlas);
		return effect;
  }
  
  
  public void setLoop(boolean l){  
    for (ParticleEmitter emitter : effectSample.getEmitters()) {
        emitter.setContinuous(l);  
    }
  }

  private void update()
  { 
	  // free removes from group, so the index steps back to reach the next effect
	  for(int i = 0; i < group.size; i++)
		{ 	 
		  ParticleEffectEx p = group.get(i);
		  // Continuous emitters don't complete, so looping copies stay here until freed
		  // explicitly.
		  if (p.isComplete())
	        { free(p); i--; }
			else 
			{ Tools.addParticle(p.key, p.x, p.y, p.drawLevel); }
		}
  }

  /**
   * Built from the template, so emitter settings match effectSample at copy time.
   */
  @Override
  protected ParticleEffectEx newObject()
  { return new ParticleEffectEx(effectSample); }
  
  /**
   * Same setup as create, but for a copy the caller supplies; it must not already be in group, or
   * it is listed twice.
   */
  public void reset(ParticleEffectEx e,int x,int y,float r,float s,int drawLevel)
  {
	e.pool=this;
	e.rotation=r;
	e.scaleX=e.scaleY=s;
	e.reset();
	e.x=x;
	e.y=y;
	e.drawLevel=drawLevel;
	// For example, name fire at (10,20) with level 3 gives <millis>_fire_10_20,3.
	e.key=System.currentTimeMillis()+"_"+name+"_"+x+"_"+y+","+drawLevel;
	group.add(e); 	
  }
    
  /**
   * Takes a pooled copy or builds a new one, then stamps position, rotation, uniform scale and
   * draw level, gives it a key and records it as active.
   */
  public ParticleEffectEx create(int x,int y,float r,float s,int drawLevel)
  {
	effect=obtain();
	effect.pool=this;
	effect.rotation=r;
	effect.scaleX=effect.scaleY=s;
	effect.reset();
	effect.x=x;
	effect.y=y;
	effect.drawLevel=drawLevel;
	effect.key=System.currentTimeMillis()+"_"+name+"_"+x+"_"+y+","+drawLevel;
	group.add(effect); 
	return effect;
  }
  
  @Override 
  public void clear(){
    // free() removes from group, so walk backwards to reach every effect
    for (int i = group.size - 1; i >= 0; i--) {
      free(group.get(i));
    }
  }
  /**
   * Unregisters first so the static loops stop reaching this system, returns the active copies,
   * then disposes the template.
   */
  @Override 
  public void dispose() {  
	  particleManagerTable.removeValue(this, true);
	  this.clear();
	  group.clear();
	  effectSample.dispose();
  }

  @Override
  public void free(ParticleEffectEx e)
  {
	if(e!=null)
	{
		super.free(e);
		// init clears pool, so a second ParticleEffectEx.free on the same copy does nothing.
		e.init();
		group.removeValue(e, true);
	}
  }
  
  /**
   * A copy that remembers its pool, its placement and its lookup key.
   */
  static class ParticleEffectEx extends ParticleEffect
  {    
	  ParticleSystem pool;
	  public int x;
	  public int y;
	  public int drawLevel;
	  public float rotation = 0;
	  public float scaleX = 0,scaleY = 0;
	 public String key;
    
  /**
   * Attaches every emitter so particles follow the effect's position. Each sprite ends flipped on
   * Y, and one already flipped is not flipped back.
   */
  public ParticleEffectEx(ParticleEffect effect)
  {
    super(effect);
    for(int i =0;i<this.getEmitters().size;i++){
      this.getEmitters().get(i).setAttached(true);  
      for (Sprite sp : this.getEmitters().get(i).getSprites())
      if(!sp.isFlipY())
        sp.flip(false, true);
    }
  } 
  
  public void free()
  { 
    if(pool!=null)
    { 
    	pool.free(this); 
    }
  }
  
  public void init(){
	  // Parks the copy far off-screen at -10000 and clears its key and pool link.
	  x=y=-10000;
	  this.setPosition(x, y);
	  this.rotation=0;
	  pool=null;
	  key="";
	  scaleX=scaleY=0;
  }
   boolean isTransfrom()
  {
  	// True when rotation is nonzero or either scale differs from 1; scale 2 with rotation 0
  	// counts.
  	return (rotation!=0||scaleX!=1||scaleY!=1)?(true):(false);
  }

  @Override
  public void draw (Batch spriteBatch,float deltaTime) {
	  // Position is set again on every draw so changes to x and y take effect. The transform check
	  // is repeated after drawing, so the restore always pairs with the apply.
	  setPosition(x, y);
  	if(this.isTransfrom())
  	{ applyTransform(spriteBatch, computeTransform());  }
  	super.draw(spriteBatch,deltaTime);
      if (this.isTransfrom()) 
      {this.resetTransform(spriteBatch); }
  }
  
  protected void applyTransform (Batch batch, Matrix4 transform) 
  { oldBatchTransform.set(batch.getTransformMatrix()); batch.setTransformMatrix(transform); }
  
  protected void resetTransform (Batch batch) {
	localTransform.idt();
    batch.setTransformMatrix(oldBatchTransform); 
  }
  
  /**
   * Rotates and scales about the effect's own position: translate there, rotate in degrees, scale,
   * translate back. For x=100, y=50, rotation 90 and scale 2, a particle at (101,50) becomes
   * (1,0), then (2,0), then (0,2), and lands at (100,52).
   */
  protected Matrix4 computeTransform()
  {
      float originX= x;
      float originY= y;
      if (originX == 0 && originY == 0)
          localTransform.idt();
      else
          localTransform.setToTranslation(originX,originY);

      if (rotation!= 0)
          localTransform.rotate(rotation);
      if (scaleX!= 1.0f || scaleY != 1.0f)
          localTransform.scale(scaleX, scaleY);

      if (originX != 0 || originY != 0 )
          localTransform.translate(-originX, -originY);

      batchTransform.set(localTransform);
      return batchTransform;
  }
  
}
}
