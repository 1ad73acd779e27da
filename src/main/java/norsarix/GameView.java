/*
 * Draws one frame of an 8x8 tile-swapping board, together with its status bar, cursor, stars,
 * score pop-ups and overlays, using only state held in a GameControl. paint picks what to draw
 * from gc.gameMode and gc.gameState, and paintGameContent layers the background, the tiles, the
 * stars, the cursor and then the score and level-up overlays. Painting also moves the game
 * forward: it advances animation counters, sets gc.pause and can call gc.goBackBuyMode. ImageInit
 * and levelImageInit must fill the image fields before paint runs. The release methods null those
 * fields so the images can be collected.
 */
package norsarix;

import game.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.Const;

public class GameView {
	
	GameCanvas GC;
	GameControl gc;
	/**
	 * Pixel pitch between grid cells. Columns are spaced by Rect_w and rows by Rect_h wherever
	 * cells are placed on screen.
	 */
	int Rect_w=21,Rect_h=21;
	int rect_W=10,rect_H=10;
	public String text[];
	/**
	 * i and j are shared loop counters used by paintRect and the image loaders. px and py are the
	 * board origin, which paintGameContent sets on every frame before any cell is drawn.
	 */
	int i,j,k,px,py,ct;
	public GameView(){
		
	}
	/**
	 * Every paint method reads gc, so a view built with the no-argument constructor fails on its
	 * first paint.
	 */
	public GameView(GameControl gc){
		this.gc=gc;
	}
	public void paint(Graphics g){
		g.setClip(0, 0, Const.w, Const.h);
		// Modes -100 and 0 share one path, and mode -1 draws the board without the game-over image
		// or the pause and menu overlays.
		switch(gc.gameMode){
		case -100:
		case 0:
			paintGameContent(g);
			paintbar(g);
			if(gc.gameOver==-1){
				
				// The game-over image waits until gc.count reaches 5, so it appears a few frames
				// after gameOver turns -1.
				if(gc.count>=5)
				g.drawImage(overImage, Const.w/2, Const.h/2, Graphics.HCENTER|Graphics.VCENTER);
				
			}
			switch(gc.gameState){
			case -3:
				paintpause(g);
				break;
			case -2:
				paintSubMenu(g);
				break;
			}
			break;
		case -1:
			paintGameContent(g);
			paintbar(g);
			break;
			case -22:
				// Nothing is drawn in this mode. Each paint call counts up gobackTime, and on the
				// 20th call it returns to the buy mode.
				gc.gobackTime++;
				if(gc.gobackTime>=20)
					gc.goBackBuyMode();
			break;
		}
	}
	private void paintpause(Graphics g)//pause
	{
		
		g.setColor(0x000000);
		g.fillRect(0, Const.h/2-20+2, Const.w,20);
		GameCanvas.w18.drawString(g, "PAUSE", Const.w/2, Const.h/2-20, Graphics.TOP|Graphics.HCENTER);
		// Painting the pause banner is also what sets gc.pause, so the game only counts as paused
		// once a frame has been drawn in state -3.
		gc.pause=true;		
	}
	void paintSubMenu(Graphics g) {
		// The menu is lifted by 16 per item, while rows are 18 apart. The row at menuIndex is
		// highlighted.
		int x=5,y=Const.h-5-gc.ct.mainmenu.length*16,height=18;
		for(int i=0;i<gc.ct.mainmenu.length;i++){
			if(i==gc.menuIndex){
				g.setColor(0x6a2c08);
				// Each highlighted or plain row is a 100-pixel-wide bar that starts 4 pixels above
				// its text.
				g.fillRect(0, y+i*height-4, 100, 18);
				GameCanvas.w18.drawString(g, gc.ct.mainmenu[i],x, y+i*height-3, Graphics.TOP|Graphics.LEFT);
			}
			else{
			g.setColor(0xc49d67);
			g.fillRect(0, y+i*height-4, 100, 18);
			GameCanvas.y18.drawString(g, gc.ct.mainmenu[i],x, y+i*height-3, Graphics.TOP|Graphics.LEFT);
		
			}
		}
		
	}
	void setCanIndex3(Graphics g) {
		
	}

	void paintbar(Graphics g) {
		// The bar is hidden once a level-up is due: in mode 0 when gameTime reaches
		// NextLevelScore, and in mode 1 when completeScore reaches 500, which are the same tests
		// that show paintLevelUp.
		if((gc.gameMode!=0||gc.gameTime<gc.NextLevelScore)
				&&((gc.completeScore<500||gc.gameMode!=1))){
		g.drawImage(pbg, 0, Const.h, Graphics.BOTTOM|Graphics.LEFT);
		 paintScore(g,s_score,158,191,gc.levelScore,3,0,false);
		// The clip width sets how much of the time image is shown. For example, gameTime 200
		// reveals 50 pixels starting at x=51.
		g.setClip(51, 189, gc.gameTime/4,10);
		g.drawImage(time,51, 189,Graphics.TOP|Graphics.LEFT);
		// Resets the clip to the full screen so later drawing isn't cut to the bar.
		g.setClip(0,0,Const.w,Const.h);
		// The diamond marks the end of the visible time bar and stops at x=124 once gameTime
		// passes NextLevelScore.
		if(gc.gameTime<=gc.NextLevelScore)
		g.drawImage(diamond,51+gc.gameTime/4,189,Graphics.TOP|Graphics.HCENTER);
		else 
		g.drawImage(diamond,124,189,Graphics.TOP|Graphics.HCENTER);	
		}
		
	}
	void paintGameContent(Graphics g) {
		paintMap(g);
		// Board origin used by RectPaint, paintSelect and paintRect for this frame.
		px=13; py=2;
		switch(gc.startEnd){//星星结束画取行画还是列画
		case 1:
			switch(gc.rdn){
			case 1://开始列动画
			case 3://结束列动画
				paintColOneByOne(g);
				break;
			case 2://开始行动画
				paintRowOneByOne(g);
				break;
			}
			break;
		case 2://画8*8的方块
			paintRect(g);
			break;
		}
		paintStar(g);
		paintSelect(g);
		// The score pop-up rises one pixel per frame as s_count falls, and it stops after 40
		// frames. paintLevelUp lowers the same counter, so the two shorten each other when both
		// are shown.
		if(gc.paintStar&&gc.s_count>-40){//画消除后的分数
			g.drawImage(plus, gc.sx-30, gc.sy+gc.s_count, Graphics.TOP|Graphics.LEFT);
			paintScore(g,score,gc.sx,gc.sy+gc.s_count,gc.TempScore,9,0,false);
			gc.s_count--;
		}
		switch(gc.gameMode){//升级image;
		case 0:
			if(gc.gameTime>=gc.NextLevelScore)
				paintLevelUp(g);
			break;
		case 1:
			if(gc.completeScore>=500)
				paintLevelUp(g);
			break;
		}
		if(gc.gameOver==-2){
			g.drawImage(overImage, Const.w/2, Const.h/2, Graphics.HCENTER|Graphics.VCENTER);
		}
	}
	void paintLevelUp(Graphics g){//升级动画
		
		// Shows the level-up image for as long as s_count stays above -60, lowering it by one on
		// each frame.
		if(gc.s_count>-60){
			g.drawImage(levelup, Const.w/2, Const.h/2, Graphics.HCENTER|Graphics.VCENTER);
			 gc.s_count--;
		}
	}
	/**
	 * Draws only cells flagged visible==1. The row variant draws the same cells in a different loop
	 * order.
	 */
	void paintColOneByOne(Graphics g) {// 列动画
		for(int i=0;i<8;i++)
	    for(int j=0;j<8;j++){

	        if(gc.rect[i][j].visible==1){
	        	RectPaint(g,i,j,0,0,0);
	        }

	    } 	
	}
	/**
	 * Walks the columns in its inner loop, so for each row index it visits every column.
	 */
	void paintRowOneByOne(Graphics g) {//行动画
		 for(int i=0;i<8;i++)
		      for(int j=0;j<8;j++){
		          if(gc.rect[j][i].visible==1){
		        	  RectPaint(g,j,i,0,0,0);
		          }
		       
		     }  
	}
	public void paintStar(Graphics g){
		for(int i=0;i<6;i++){
			// Each star row holds x, y and a visibility flag, and only a flag of 1 draws that
			// star.
			if(gc.star[i][2]==1){
				g.drawImage(star[i], gc.star[i][0], gc.star[i][1], Graphics.TOP|Graphics.LEFT);
			}
			
		}
		
		
	}
	public void paintSelect(Graphics g){
		
			// Places the cursor 12 pixels left of and 4 pixels above the cell origin. For example,
			// objx=3 gives 13+63-12=64.
			switch(gc.sRect.state){
			case 0:
				g.drawImage(c0, px+gc.sRect.objx*Rect_w-12, py+gc.sRect.objy*Rect_h-4, Graphics.TOP|Graphics.LEFT);
				break;
			case 1:
				g.drawImage(c1, px+gc.sRect.objx*Rect_w-12, py+gc.sRect.objy*Rect_h-4, Graphics.TOP|Graphics.LEFT);
				break;
			case 2:
			case 3:
				// During a swap, directions 1 and 2 use c2 and directions 3 and 4 use c3. The even
				// directions anchor the cursor at lastx,lasty instead of the selected cell.
				switch(gc.direction){
				case 1: g.drawImage(c2, px+gc.sRect.objx*Rect_w-12, py+gc.sRect.objy*Rect_h-4, Graphics.TOP|Graphics.LEFT);break;
				case 2: g.drawImage(c2, px+gc.lastx*Rect_w-12, py+gc.lasty*Rect_h-4, Graphics.TOP|Graphics.LEFT);break;
				case 3: g.drawImage(c3, px+gc.sRect.objx*Rect_w-12, py+gc.sRect.objy*Rect_h-4, Graphics.TOP|Graphics.LEFT);break;
				case 4: g.drawImage(c3, px+gc.lastx*Rect_w-12, py+gc.lasty*Rect_h-4, Graphics.TOP|Graphics.LEFT);break;
				}
				break;
			}
		
	}
	public void paintRect(Graphics g) {
	    // A positive direction means a swap is being animated. The two moving cells are drawn with
	    // opposite offsets of gc.dxy, vertically for directions 1 and 2 and horizontally for 3 and
	    // 4.
	    boolean state2=false;
	    int lx=-1,ly=-1;
	    if(gc.direction>0)
	    	state2=true;
	    switch(gc.direction){
	    case 1://上加
	    	RectPaint(g,gc.sRect.objx,gc.sRect.objy,0,0,gc.dxy);
	    	RectPaint(g,gc.lastx,gc.lasty,0,0,-gc.dxy);
	    	lx=gc.sRect.objx; ly=gc.sRect.objy+1;break;
	    case 2://下加
	    	RectPaint(g,gc.sRect.objx,gc.sRect.objy,0,0,-gc.dxy);
	    	RectPaint(g,gc.lastx,gc.lasty,0,0,gc.dxy);
	    	lx=gc.sRect.objx; ly=gc.sRect.objy-1;break;
	    case 3:
	    	RectPaint(g,gc.sRect.objx,gc.sRect.objy,0,gc.dxy,0);
	    	RectPaint(g,gc.lastx,gc.lasty,0,-gc.dxy,0);
	    	lx=gc.sRect.objx+1; ly=gc.sRect.objy;break;
	    case 4:
	    	RectPaint(g,gc.sRect.objx,gc.sRect.objy,0,-gc.dxy,0);
	    	RectPaint(g,gc.lastx,gc.lasty,0,gc.dxy,0);
	    	lx=gc.sRect.objx-1; ly=gc.sRect.objy;break;
	    }
	    for(i=0;i<8;i++)
	        for(j=0;j<8;j++){
	            // the two swapping cells are already drawn above with their offset
	            if((state2)&&((i==gc.sRect.objx&&j==gc.sRect.objy)
	            				||(i==lx&&j==ly)))continue;
	            // A cell in state 1 advances currentFrame once every four paints, because
	            // totalFrame counts 0 to 3 before it resets.
	            if (gc.rect[i][j].state==1){
	            	if(gc.rect[i][j].totalFrame<3)
	            		gc.rect[i][j].totalFrame++;
	            	else{gc.rect[i][j].currentFrame++;gc.rect[i][j].totalFrame=0;}
	            	
	            	// The hint arrow bobs above cell nextRect_l,nextRect_h by totalFrame pixels.
	            	// It is shown only in mode 0 and only while the cursor state is not 1.
	            	if(gc.gameMode==0&&i==gc.nextRect_l&&j==gc.nextRect_h&& gc.sRect.state!=1)
	            		g.drawImage(arrow,  px+i*Rect_w+4, py+j*Rect_h-20-gc.rect[i][j].totalFrame, Graphics.TOP|Graphics.HCENTER);
	            }
	            // Frames 0,1,2,3 show images 0,1,2,1, and frame 4 wraps back to 0, which gives a
	            // ping-pong cycle.
	            switch(gc.rect[i][j].currentFrame){
	            	case 0:
	            		RectPaint(g,i,j,0,0,0);break;
	            	case 1:
	            	case 3:
	            		RectPaint(g,i,j,1,0,0);break;
	            	case 2:
	            		RectPaint(g,i,j,2,0,0);break;
	            	case 4:
	            		gc.rect[i][j].currentFrame=0;
	            		RectPaint(g,i,j,0,0,0);break;
	            	
	            }
	      	  
	     }      
	}
	/**
	 * k picks the animation frame, and dx,dy are pixel offsets added to the cell's anchor.
	 */
	void RectPaint(Graphics g,int i,int j,int k,int dx,int dy){
		  // For example, i=2, j=3 with no offsets anchors at x=13+42+1=56 and y=2+63+2=67. A type
		  // outside 1 to 7 draws nothing.
		  dx+=px+i*Rect_w+1;dy=py+j*Rect_h+2+dy;
		  // type t uses frame arrays loaded from index t-1 in levelImageInit. k must be 0..2.
		  switch(gc.rect[i][j].type){				  
			  case 1:
				  g.drawImage(redc[k], dx,dy,Graphics.TOP|Graphics.HCENTER);break;//红圆
			  case 2:
				  g.drawImage(greenc[k],dx,dy,Graphics.TOP|Graphics.HCENTER);break;//绿圆绿叶
			  case 3:
				  if(gc.level==1)dy+=2;
				  g.drawImage(bluec[k],dx,dy,Graphics.TOP|Graphics.HCENTER);break;//篮圆视觉大
			  case 4:
				  if(gc.level==1)dy+=2;
				  g.drawImage(redr[k],dx,dy,Graphics.TOP|Graphics.HCENTER);break;
			  case 5:
				  if(gc.level==1)dy+=2;
				  g.drawImage(bluer[k],dx,dy,Graphics.TOP|Graphics.HCENTER);break;
			  case 6:
				  if(gc.level==3)dy+=2;
				  g.drawImage(blackc[k],dx,dy,Graphics.TOP|Graphics.HCENTER);break;
			  case 7:
				  g.drawImage(yellowm[k],dx,dy,Graphics.TOP|Graphics.HCENTER);break;
		  }
	}
	public void paintMap(Graphics g){
		g.drawImage(grid, 0, 0, Graphics.LEFT|Graphics.TOP);
	}
	public int length=0;


	public Image overImage;
	public Image I_2;
	Image grid,grid1,grid2;
	Image[] redc,greenc,bluec,redr,bluer,blackc,star;
	Image levelup,pop,c0,c1,c2,c3,plus,pbg,time,arrow,l1,l2,l3,diamond,L;
	public Image[] score,s_score,yellowm;

/**
 * Draws num as digit images, spaced 2*a apart and drawn from the last digit leftwards, using
 * anchor TOP|LEFT. Example: num=123, a=3, dd=0 gives length=3 and x+=12-9=3, so digits land
 * at x-9, x-3 and x+3. dd=1 keeps the first digit at x; dd=-1 ends the last digit at x-6. A
 * negative num draws nothing.
 */
public void paintScore(Graphics g,Image[] img,int x, int y, int num,int a,int dd,boolean is2) {			
		// length is left set to the digit count as a side effect that callers can read.
		length=0;
		int sc=num;
						if(sc == 0){
							length=1;	
							// With is2, zero is drawn as two zero digits 2*a apart, and dd shifts
							// the pair left or right.
							if(is2){
								int xx=x;
								if(dd==0){
									x-=2*a;
								}
								else
								if(dd==-1){
									xx-=2*a;
									x-=4*a;
								}
								else
								if(dd==1){
									x+=2*a;
								}
								g.drawImage(img[0],xx, y, Graphics.TOP|Graphics.LEFT);
								g.drawImage(img[0],x, y, Graphics.TOP|Graphics.LEFT);
							}
							else{
								if(dd==0){
									x-=a;
								}
								else
								if(dd==-1){
									x+=a;
								}
								g.drawImage(img[0], x, y, Graphics.TOP|Graphics.LEFT);
							}
						}
						else{
							// Counts the digits. For example, 123 takes three divisions, so length
							// is 3.
							while(sc>0){sc=sc/10; length++;}
							sc=num;
							// With is2, the number is drawn as a leading zero followed by num, so
							// num must be 1 to 9 for img[sc] to be in range.
							if(is2){							
							x-=3*dd*a;
							g.drawImage(img[0], x, y, Graphics.TOP|Graphics.HCENTER);						
							g.drawImage(img[sc], x+2*a, y, Graphics.TOP|Graphics.HCENTER);
							return;
							}		
							int lg=length;
							if(dd==0)
								x+=(length-1)*(2*a)-length*a;
							else
								if(dd==-1)
								x+=(length-1)*(2*a)-length*2*a;
							else
								if(dd==1)
								x+=(length-1)*(2*a);
							while(lg>=1){
								// It picks the lowest digit still left.
								g.drawImage(img[sc%10], x-(length-lg)*2*a, y, Graphics.TOP|Graphics.LEFT);			
								sc=sc/10;
								lg--;
							}					
				}
						
			}
	/**
	 * Loads the images shared by every level. It reuses the field i as its loop counter, so it
	 * must not run while paintRect is looping.
	 */
	public void ImageInit() {
		levelup=Const.cImage("/cr");
		time=Const.cImage("/p/tm");
		plus=Const.cImage("/c/+");
		pbg=Const.cImage("/p/pbg");
		grid=Const.cImage("/gbg");
		diamond=Const.cImage("/diamond");	
		L=Const.cImage("/p/L");	
		star=new Image[6];
			for(i=0; i<star.length; i++){
				star[i]=Const.cImage("/s"+i);
			}
		score=new Image[10];
			for(i=0; i<score.length; i++){
				score[i]=Const.cImage("/c/"+i);
				}
		s_score=new Image[10];
			for(i=0; i<s_score.length; i++){
				s_score[i]=Const.cImage("/p/"+i);
				}
		l1=Const.cImage("/p/L1");
		l2=Const.cImage("/p/L2");
		l3=Const.cImage("/p/L3");
		c0=Const.cImage("/c0");
		c1=Const.cImage("/c1");
		c2=Const.cImage("/c2");
		c3=Const.cImage("/c3");
		arrow=Const.cImage("/a");
	}

	/**
	 * The per-level tile arrays, overImage and I_2 are left untouched here. levelImageInit and
	 * GameImageRelease handle those.
	 */
	public void releaseImageInit() {
		L=null;
		diamond=null;
		grid2=null;
		grid1=null;
		grid=null;
		pbg=null;
		plus=null;
		time=null;
		levelup=null;
		s_score=null;
		score=null;
		star=null;
		arrow=null;
		c3=null;
		c2=null;
		c1=null;
		c0=null;
	}

	public void levelImageInit() {
		System.out.println("levelDomain.."+gc.level );
		// Drops the old level's frames and requests collection before loading, so both sets are
		// not held in memory at once.
		yellowm=null;
		blackc=null;
		bluer=null;
		redr=null;
		bluec=null;
		greenc=null;
		redc=null;
		
		System.gc();
		redc=new Image[3];
			for(i=0; i<redc.length; i++){
				// Paths combine the level with a two-digit tile-and-frame suffix. For example,
				// level 2 gives /l2/00 to /l2/02 for redc.
				redc[i]=Const.cImage("/l"+gc.level+"/"+0+i);
			}
		
		greenc=new Image[3];
			for(i=0; i<greenc.length; i++){
				greenc[i]=Const.cImage("/l"+gc.level+"/"+1+i);
			}
		
		bluec=new Image[3];
			for(i=0; i<bluec.length; i++){
				bluec[i]=Const.cImage("/l"+gc.level+"/"+2+i);
			}
		
		redr=new Image[3];
			for(i=0; i<redr.length; i++){
				redr[i]=Const.cImage("/l"+gc.level+"/"+3+i);
			}
		
		bluer=new Image[3];
			for(i=0; i<bluer.length; i++){
				bluer[i]=Const.cImage("/l"+gc.level+"/"+4+i);
			}
		
		blackc=new Image[3];
			for(i=0; i<blackc.length; i++){
				blackc[i]=Const.cImage("/l"+gc.level+"/"+5+i);
			}
		
		yellowm=new Image[3];
			for(i=0; i<yellowm.length; i++){
				yellowm[i]=Const.cImage("/l"+gc.level+"/"+6+i);
			}
	}

	/**
	 * Reloads the pop-up digits only if releaseImageInit has cleared them.
	 */
	public void createScoreImage() {
		if(score==null){
		score=new Image[10];
		for(i=0; i<score.length; i++){
			score[i]=Const.cImage("/c/"+i);
			}
		}
	}
	/**
	 * After action 1 clears mainmenu, paintSubMenu must not run until a menu is set again, because
	 * it reads mainmenu.length.
	 */
	void SubMenu(int action){
		if(action==0)
			gc.ct.setMenu(3);
		else
			if(action==1)
			gc.ct.mainmenu=null;

		System.gc();
	}

	public void GameImageRelease() {
		overImage=null;
		I_2=null;
	}

}
