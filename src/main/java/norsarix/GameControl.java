package norsarix;

import java.util.Random;

import game.GameCanvas;

/** The game's rules: GameView draws these fields, the canvas drives tick and keyPressed. */
public class GameControl {
	public GameCanvas ct;
	public GameView gv;
	int gameMode,gameOver,count,gameState,gobackTime,gameCount,gameTime,NextLeveScore=292,completeScore,levelScore;
	int startEnd,rdn,s_count,sx,sy,TempScore,direction,lastx,lasty,dxy,nextRect_l,nextRect_h,level;
	int an;// cells shown (or hidden) so far by the opening (closing) animation
	boolean pause,paintStar;
	Rect[][] rect=new Rect[8][8];
	int[][] star=new int[6][3];
	Rect sRect=new Rect();
	boolean[][] m=new boolean[8][8];
	Random rd=new Random();
	public GameControl(GameCanvas ct){
		this.ct=ct;
		gv=new GameView(this);
		gv.ImageInit();
		newGame();
	}
	void newGame(){
		level=1;
		gv.levelDomian();
		newBoard();
	}
	// a board with no run and at least one move, then the opening animation
	void newBoard(){
		int i,j;
		for(i=0;i<8;i++)for(j=0;j<8;j++)rect[i][j]=new Rect();
		do for(i=0;i<8;i++)for(j=0;j<8;j++)rect[i][j].type=1+rd.nextInt(7);
		while(runs()>0||!hint());
		gameTime=NextLeveScore/2;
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
	public synchronized void tick(){
		if(gameMode==-1){
			for(int k=0;k<4;k++,an++)
				(rdn==2?rect[an%8][an/8]:rect[an/8][an%8]).Vx=1;
			if(an==64){startEnd=2;gameMode=0;}
		}
	}
	public synchronized void keyPressed(int k,int a){
	}
	public void goBackBuyMode(){
	}
}
