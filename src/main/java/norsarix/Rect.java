package norsarix;

/** A cell of the board (type 1..7) or the cursor (objx, objy). */
public class Rect {
	int type,state,visible,totalFrame,currentFrame,objx,objy;
}
