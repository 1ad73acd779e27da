package norsarix;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

import game.GameCanvas;
import pay.Billing;
import util.Const;

/** The game's rules: GameView draws these fields, the canvas drives tick and keyPressed. */
public class GameControl {
	public GameCanvas ct;
	public GameView gv;
	public int gameState;
	int gameMode,gameOver,count,gobackTime,menuIndex,gameTime,NextLevelScore=292,completeScore,levelScore;
	int startEnd,rdn,s_count,sx,sy,TempScore,direction,lastx,lasty,dxy,nextRect_l,nextRect_h,level;
	int an;// cells shown (or hidden) so far by the opening (closing) animation
	int tk;// ticks in play, for the time bar
	static final int[] SX={4,2,-2,-4,-2,2},SY={0,3,3,0,-3,-3};// how far each star flies in a tick
	boolean pause,paintStar,bought;
	Rect[][] rect=new Rect[8][8];
	int[][] star=new int[6][3];
	Rect sRect=new Rect();
	boolean[][] m=new boolean[8][8];
	Random rd=new Random();
	Billing bill=new Billing();
	public GameControl(GameCanvas ct){
		this.ct=ct;
		gv=new GameView(this);
		gv.ImageInit();
		newGame();
	}
	void newGame(){
		level=1;levelScore=0;gameOver=0;gameState=0;
		gv.levelImageInit();
		newBoard();
	}
	// a board with no run and at least one move, then the opening animation
	void newBoard(){
		int i,j;
		for(i=0;i<8;i++)for(j=0;j<8;j++)rect[i][j]=new Rect();
		do for(i=0;i<8;i++)for(j=0;j<8;j++)rect[i][j].type=1+rd.nextInt(7);
		while(runs()>0||!hint());
		gameTime=NextLevelScore/2;
		sRect=new Rect();direction=0;
		startEnd=1;rdn=1+rd.nextInt(2);gameMode=-1;an=0;
	}
	// marks in m every cell of a run of three or more; returns how many are marked
	int runs(){
		int i,j,t,n=0;
		for(i=0;i<8;i++)for(j=0;j<8;j++)m[i][j]=false;
		for(i=0;i<8;i++)for(j=0;j<8;j++){
			t=rect[i][j].type;
			if(i<6&&rect[i+1][j].type==t&&rect[i+2][j].type==t)m[i][j]=m[i+1][j]=m[i+2][j]=true;
			if(j<6&&rect[i][j+1].type==t&&rect[i][j+2].type==t)m[i][j]=m[i][j+1]=m[i][j+2]=true;
		}
		for(i=0;i<8;i++)for(j=0;j<8;j++)if(m[i][j])n++;
		return n;
	}
	// removes the runs, lets the cells above fall and refills the top; returns how many went
	int clear(){
		int n=runs();
		for(int i=0;i<8;i++){
			int k=7;
			for(int j=7;j>=0;j--)if(!m[i][j])rect[i][k--].type=rect[i][j].type;
			while(k>=0)rect[i][k--].type=1+rd.nextInt(7);
		}
		return n;
	}
	void swap(int x,int y,int x2,int y2){
		int t=rect[x][y].type;rect[x][y].type=rect[x2][y2].type;rect[x2][y2].type=t;
	}
	// finds the first swap of two neighbours that makes a run and animates one of its cells
	boolean hint(){
		boolean f=false;
		for(int i=0;i<8;i++)for(int j=0;j<8;j++){
			rect[i][j].state=0;
			for(int d=0;d<2&&!f;d++){
				int x=i+1-d,y=j+d;
				if(x>7||y>7)continue;
				swap(i,j,x,y);
				f=runs()>0;
				swap(i,j,x,y);
				if(f){nextRect_l=i;nextRect_h=j;}
			}
		}
		if(f)rect[nextRect_l][nextRect_h].state=1;
		return f;
	}
	void over(int k){
		gameOver=k;count=0;
		gv.overImage=Const.cImage("/over");
	}
	public synchronized void tick(){
		if(pause||gameState==-2)return;
		if(gameOver!=0){if(gameOver==-1)count++;return;}
		if(gameMode==-1){
			for(int k=0;k<4;k++,an++)
				(rdn==2?rect[an%8][an/8]:rect[an/8][an%8]).visible=rdn==3?0:1;
			if(an==64){
				if(rdn<3){startEnd=2;gameMode=0;}
				else{level=level%3+1;gv.levelImageInit();newBoard();}
			}
			return;
		}
		if(gameMode!=0)return;
		for(int k=0;k<6;k++){
			star[k][0]+=SX[k];star[k][1]+=SY[k];
			if(s_count<=-20)star[k][2]=0;
		}
		if(gameTime>=NextLevelScore){
			// the first level is free, the next ones need the game to be bought
			if(s_count<=-60){
				if(level==1&&!bought)goBackBuyMode();
				else{startEnd=1;rdn=3;gameMode=-1;an=0;}
			}
			return;
		}
		if(sRect.state>1&&(dxy+=7)>=gv.Rect_w){
			int n=0,c;
			dxy=0;
			swap(lastx,lasty,sRect.objx,sRect.objy);
			if(sRect.state==2)while((c=clear())>0)n+=c;
			if(n==0&&sRect.state==2)sRect.state=3;
			else{
				sRect.state=direction=0;
				if(!hint())over(-2);
			}
			if(n>0){
				gv.createScoreImage();
				TempScore=n*10;levelScore+=TempScore;gameTime+=n*4;
				sx=13+sRect.objx*gv.Rect_w;sy=2+sRect.objy*gv.Rect_h;paintStar=true;s_count=0;
				for(int k=0;k<6;k++){star[k][0]=sx;star[k][1]=sy;star[k][2]=1;}
			}
		}
		if(++tk%10==0&&--gameTime<=0)over(-1);
	}
	public synchronized void keyPressed(int k,int a){
		if(gameOver!=0){
			if(gameOver==-2||count>=5){gv.GameImageRelease();newGame();}
			return;
		}
		if(gameState==-3){gameState=0;pause=false;return;}
		if(gameState==-2){menu(a);return;}
		if(gameMode!=0||gameState!=0||sRect.state>1||gameTime>=NextLevelScore)return;
		if(k==-6){gv.SubMenu(0);menuIndex=0;gameState=-2;return;}
		if(k==-7){gameState=-3;return;}
		int x=sRect.objx,y=sRect.objy,d=0;
		switch(a){
		case Canvas.UP:y--;d=1;break;
		case Canvas.DOWN:y++;d=2;break;
		case Canvas.LEFT:x--;d=3;break;
		case Canvas.RIGHT:x++;d=4;break;
		case Canvas.FIRE:rect[x][y].state=sRect.state=1-sRect.state;
		}
		if(d==0||x<0||y<0||x>7||y>7)return;
		// a selected cell swaps with the neighbour: (lastx, lasty) is the cell, sRect the neighbour
		if(sRect.state==1){lastx=sRect.objx;lasty=sRect.objy;direction=d;sRect.state=2;dxy=0;}
		sRect.objx=x;sRect.objy=y;
	}
	void menu(int a){
		if(a==Canvas.UP&&menuIndex>0)menuIndex--;
		if(a==Canvas.DOWN&&menuIndex<ct.mainmenu.length-1)menuIndex++;
		if(a!=Canvas.FIRE)return;
		String s=ct.mainmenu[menuIndex];
		if(s.equals("Exit")){gv.releaseImageInit();ct.m.notifyDestroyed();return;}
		gv.SubMenu(1);gameState=0;
		if(s.equals("Restart"))newGame();
		if(s.equals("Buy")){
			bought=bill.buy();
			if(!bought)gameMode=-22;
		}
	}
	public void goBackBuyMode(){
		gobackTime=0;gameMode=0;
		ct.setMenu(2);menuIndex=0;gameState=-2;
	}
}
