import javax.microedition.lcdui.Image;

public final class GameScreen extends BaseCanvas
{
		public int centerX,bottomY;
		public int score;
		boolean paused;
		public int lastAction, centerX2,centerY2,itemCount,dialogId;
		public StringBuffer textBuffer;
		public int cameraX,cameraY, batterIndex,basesState;
		public boolean dialogOpen;
		
		public int animFrame3;
		
		public int hardMode, panelTop,bonusState;
		public Sprite spriteA;
		public Sprite groundSprite;
		public Sprite overlaySpriteA;
		public Sprite overlaySpriteB;
		public Sprite backdropSprite;
		public Sprite bubbleSprite, altMarkerSprite;
		public Sprite fontSprite;
		public Sprite figureSprite;
		public Image[] arrowImages,buttonImages;
		public Image bannerImage;
		public int[] tableData;
		
	private void drawDialog(int aX,int aY,int aW,int aH)
	{
		int tHalf=aW/2;
		int tCell=tHalf-15; //width of one Yes/No cell
		Render.drawPanel(102,aX,aY,aW,aH);
		Render.fillRectColor(aX+10,aY+aH-15,aW-20,5,0x55);
		Render.fillRectColor(aX+aW/2-7,aY+aH-16,15,7,0xffffff);
		SpriteDraw.drawFrameAnchored(fontSprite,aX+tHalf,aY+aH-15,55,1);
		TextDraw.setFont(0);
		switch (dialogId) {
		case 47:
			TextDraw.drawString("== HOW TO PLAY ==",aX+tHalf,aY+10,1);
			// For the help dialog centerY2 is the page index, and it is shown 1-based against
			// itemCount.
			TextDraw.drawString(GameData.helpTitles[centerY2],aX+12,aY+25,4);
			TextDraw.drawPage(GameData.helpText, aX + 12, aY + 25, aW - 20, 7, centerY2, 2);
			
			TextDraw.drawString("< "+(centerY2+1)+"/"+itemCount+" >",aX+aW-10,aY+25,8); //pages
			break;
		case 38:
			// The highlight x depends on Screen.width rather than aX, so it lines up only while
			// the dialog is horizontally centred. centerY2 of 0 covers the left "Yes" cell and 1
			// the right "No" cell, one tCell apart.
			Render.fillRectColor(Screen.width/2-tCell+centerY2*tCell+1, aY + aH - 35, tCell - 2, 14,0x00042454);
			TextDraw.drawWrapped("DO YOU WANT TO STOP PITCHING?", aX + 10, aY + 10,aW - 15,4,0);
			
			TextDraw.setFont(0);
			TextDraw.drawString("Yes", Screen.width/2-tCell/2,aY+aH-30,1);
			TextDraw.drawString("No", Screen.width/2-tCell/2+tCell,aY+aH-30,1);
			
			break;
		case 48:
			Render.fillRectColor(Screen.width/2-tCell+centerY2*tCell+1, aY + aH - 35, tCell - 2, 14,0x00042454);
			TextDraw.drawWrapped("DO YOU REALLY WANT TO EXIT THE GAME?", aX + 10, aY + 10,aW - 15,4,0);
			
			TextDraw.setFont(0);
			TextDraw.drawString("Yes", Screen.width/2-tCell/2,aY+aH-30,1);
			TextDraw.drawString("No", Screen.width/2-tCell/2+tCell,aY+aH-30,1);
			
			break;
		case 51:
			Render.fillRectColor(Screen.width/2-tCell+centerY2*tCell+1, aY + aH - 35, tCell - 2, 14,0x00042454);
			TextDraw.drawWrapped("DO YOU REALLY WANT TO GO TO THE MAIN MENU?", aX + 10, aY + 10,aW - 15,4,0);
			
			TextDraw.setFont(0);
			TextDraw.drawString("Yes", Screen.width/2-tCell/2,aY+aH-30,1);
			TextDraw.drawString("No", Screen.width/2-tCell/2+tCell,aY+aH-30,1);
			
			break;
		// An unknown dialogId still gets the panel and bottom bar but no text.
		default:
			break;
		}
		
	}
	
	/**
	 * centerY2 holds the selected button for the Yes/No dialogs and the page for the help dialog.
	 */
	private void showDialog(int aId,int aCount,int aSelected)
	{
		dialogId=aId;
		itemCount=aCount;
		centerY2=aSelected;
		
		dialogOpen=true;		
	}
	
	private void drawRankPanel()
	{
		//img bg and shadow
		Render.drawPanel(3,Screen.originX + 11,Screen.originY + 42,60, 60);
		Render.drawPanel(3,Screen.originX + 60 + 45,Screen.originY + 42,60, 60);
		Render.drawImageAnchored(buttonImages[0],Screen.originX+41, Screen.originY+72,3);
		Render.drawImageAnchored(buttonImages[1],Screen.originX+41+94, Screen.originY+72,3);
		Render.drawImage(bannerImage,Screen.originX+57+15, Screen.originY+57);
		Render.drawGradientBox(6,9301,46847,46847,0x002492aa,Screen.originX+15,Screen.originY+135,146,46,3,true);
		Render.drawFrameBox(9301,9301,Screen.originX+15+5,Screen.originY+134+5,146-10,46-8,3,false);	
		
		SpriteDraw.drawPart(fontSprite,10,0,33-12);
		int tRank=GameData.standings[GameData.playerTeam];
		String tRankString=null;
		// Only exactly 1, 2 and 3 get their own suffix. Every other rank, 21 included, gets "th".
		if (tRank==1) tRankString="st";
		else if (tRank==2) tRankString="nd";
		else if (tRank==3) tRankString="rd";
		else tRankString="th";
		
		drawDigitsAtOrigin(46,154,1,tRank,-1,33+18);
		TextDraw.setFont(0);
		TextDraw.drawString(tRankString,Screen.originX+51+3,Screen.originY+154+1,4);
		drawDigitsAtOrigin(46+58,154,1,GameData.roundIndex[GameData.playerTeam]+1,-1,33+18);
		drawDigitsAtOrigin(129,154,1,35,-1,33+18);
		
		// The bottom panel is sized from frame 55 and centred on screen with 8 pixels of margin
		// per side.
		short tW=fontSprite.frameWidths[55],tH=fontSprite.frameHeights[55];
		Render.drawPanel(7,(Screen.width-(tW+16))/2,Screen.height-(tH+6)-1,tW+16,tH+6);
		Render.fillRectColor((Screen.width-(tW+4))/2,Screen.height-(tH+4)-2,tW+4,tH+4,16777215);
		SpriteDraw.drawFrame(fontSprite,(Screen.width-tW)/2,Screen.height-tH-4,19+36);
	}
	
	private void drawClock(int aX,int aY)
	{
		long tTime = System.currentTimeMillis(); //h:m:s, hours shifted by a fixed offset of 16
		// currentTimeMillis counts from midnight UTC, so seconds-of-day divided by 3600 is the UTC
		// hour. At 10:00 UTC this shows (10+16)%24, which is 2.
		drawDigits(aX+4,aY,1,(int)((tTime/1000%86400)/3600+16)%24,2,0);
		drawDigits(aX+14,aY,1,(int)((tTime/1000%3600)/60),2,0);
		drawDigits(aX+24,aY,1,(int)(tTime/1000%60),2,0);
		// The colon dots sit between the ones digit drawn at aX+4 and the next field.
		Render.fillRectColor(aX+8,aY+1,1,1,0x00ffffff);
		Render.fillRectColor(aX+8,aY+3,1,1,0xffffff);		
		Render.fillRectColor(aX+18,aY+1,1,1,0xffffff);
		Render.fillRectColor(aX+18,aY+3,1,1,0xffffff);		
	}
	
	private void drawPlayerFigure(int aDir,int[] aPos,int[] aThrowers)
	{
		// An even aDir means walking and aDir of 2 or more means carrying the ball. So 0 is
		// walking without the ball, 1 standing without it, 2 walking with it and 3 standing with
		// it.
		byte tWalking=0;
		if (aDir%2==0) tWalking=1;
		byte tWithBall=0;
		if (aDir>=2) tWithBall=1;
		// Alternates between 0 and 1 every two ticks.
		byte tFrame=(byte)(BaseCanvas.frameTick/2%2);
		int[] aPos2=new int[2];
		aPos2[0]=9+aPos[0];
		aPos2[1]=9+aPos[1];
		
		SpriteDraw.drawPartWithId(figureSprite,0,0,0,24+693);
		if (tWithBall==1) SpriteDraw.drawPartWithId(figureSprite,0,0,12,33+693);
		else SpriteDraw.drawPartWithId(figureSprite,0,0,11,29+693);
		if (tWalking==1) 
		{
			SpriteDraw.drawPart(figureSprite,0,0,1);
			SpriteDraw.drawPart(figureSprite,0,0,2+BaseCanvas.frameTick%7);
			SpriteDraw.drawPart(figureSprite,0,0,9);
		}
		else SpriteDraw.drawPart(figureSprite,0,0,10);
		
		if (tWithBall==1) drawSpriteAt(figureSprite,0,0,14,spriteA,aPos2,0,2);
		else drawSpriteAt(figureSprite,0,0,13,spriteA,aPos2,0,2);			
	
		if (tWalking==1) 
		{
			SpriteDraw.drawPart(figureSprite,Screen.canvasWidth/2-61,77, 15+BaseCanvas.frameTick%11);
			SpriteDraw.drawPart(figureSprite,Screen.canvasWidth/2+61,77, 15+BaseCanvas.frameTick%11);
			SpriteDraw.drawPart(figureSprite,Screen.canvasWidth/2-27,57, 15+(BaseCanvas.frameTick+5)%11);
			SpriteDraw.drawPart(figureSprite,Screen.canvasWidth/2+27,57, 15+(BaseCanvas.frameTick+5)%11);
			if (tWithBall==1)
			{ 
				SpriteDraw.drawPart(figureSprite,0,0,31);
				SpriteDraw.drawPart(figureSprite,tFrame,0,30);
			}
			else
			{
				SpriteDraw.drawPart(figureSprite,0,0,27);
				SpriteDraw.drawPart(figureSprite,tFrame,0,26);
			}
		}
		else
		{ 
			SpriteDraw.drawPart(figureSprite,0,0,28+tFrame);
			SpriteDraw.drawPart(figureSprite,0,tFrame,35);
		}
		if (tWithBall==1) 
		{
			SpriteDraw.drawPart(figureSprite,0,0,32);
			if (tWalking==1) SpriteDraw.drawPart(figureSprite,0,0,33);
			else SpriteDraw.drawPart(figureSprite,0,0,34);
		}
		if (tWithBall==0)
		{
			int tString=aThrowers[0];
			// Two-digit numbers start 6 pixels further right because drawDigits grows leftwards
			// from the ones digit. aThrowers needs two entries whenever the ball is not carried.
			drawDigitsAtOrigin(44+(tString>9?6:0),138,1,tString,-1,22+18);
			tString=aThrowers[1];
			drawDigitsAtOrigin(121+(tString>9?6:0),138,1,tString,-1,22+18);
		}		
	}
	
	private void refreshRunners()
	{
		final byte[] speedCurve={0,1,2,1};
		int i;
		for (i=0;i<GameData.runnerCount;i++)
		{
			// Only runners whose [3] entry is 0 get a marker. Bases other than 1 to 3 leave the
			// marker at x 0 and Screen.originY.
			if (GameData.runners[i][3]==0)
			{
				int tX=0,tY=Screen.originY;
				switch(GameData.runners[i][2])
				{
				// Each base reads speedCurve at a different phase, so the markers bob out of step.
				case 1: tX=Screen.width-11-speedCurve[(animFrame3)%4];tY=panelTop-5;break;
				case 2: tX=hardMode-1-speedCurve[(animFrame3+1)%4];tY=panelTop-17;break;
				case 3: tX=centerX+10+speedCurve[(animFrame3+3)%4];tY=panelTop-5;break;
				}
				// Bit 3 of runners[i][8] switches to the alternate marker sprite.
				if (((GameData.runners[i][8]>>3)&1)==1) SpriteDraw.drawLayer(altMarkerSprite,tX,tY, animFrame3%2);
				else SpriteDraw.drawLayer(bubbleSprite,tX,tY,animFrame3%2);
			}
		}
	}
	
	private void drawMiniMap()
	{
		int tX,tY,tX2,tY2,tX3,tY3,tBase,tDotX,tDotY,i;
		
		short tW=fontSprite.frameWidths[33],tH=fontSprite.frameHeights[33];
		tX=Screen.width-tW;
		tY=(Screen.height-tH)>>1;
		Render.drawRectColor(tX,tY,tW,tH,0x00ffffff);
		SpriteDraw.drawFrame(fontSprite,tX,tY,33);
				
		//each runner is placed between the map points of its base and the next one
		for (i=0;i<GameData.runnerCount;i++)
		{			
			tBase=GameData.runners[i][2];
			// The map points sit in x,y pairs from tableData[216], and the pair for base+1 is also
			// read, so the table needs one pair past the highest base.
			tX2=tableData[216+2*(tBase)+0];
			tY2=tableData[216+2*(tBase)+1]; 
			tX3=tableData[216+2*(tBase+1)+0];
			tY3=tableData[216+2*(tBase+1)+1]; 
			tDotX=tX+tX2; tDotY=tY+tY2;
			if (GameData.runners[i][6]>0)
			{
				// Moves the dot the fraction runners[i][6]/runners[i][5] of the way to the next
				// base. From x 10 to 30 with 1 of 4 steps done, it adds 5. runners[i][5] is only
				// divided by when runners[i][6] is positive, and it must then be non-zero.
				tDotX+=(tX3-tX2)*GameData.runners[i][6]/GameData.runners[i][5];
				tDotY+=(tY3-tY2)*GameData.runners[i][6]/GameData.runners[i][5];				
			}
			SpriteDraw.drawFrame(fontSprite,tDotX,tDotY,34);
		}		
	}
	
	private void drawDigitsAtOrigin(int aX,int aY,int aCollision,int aByte,int aDigits,int aGlyph)
	{
		// Converts coordinates relative to the screen origin into absolute ones.
		drawDigits(Screen.originX + aX, Screen.originY + aY, aCollision, aByte, aDigits, aGlyph);
	}
	
	/**
	 * Digits are drawn from the least significant one leftwards, so aX is where the ones digit
	 * goes and the number grows to the left. Frames aGlyph to aGlyph+9 must be the glyphs for 0 to
	 * 9. With aDigits set, the number is padded with leading zeros: 7 with two digits gives "07".
	 * With aDigits of -1, only the needed digits are drawn.
	 */
	private static void drawDigits(int aX,int aY,int aCollision,int aByte,int aDigits,int aGlyph)
	{
		int i;
		int tTest=1;
		final short tW=Screen.digitSprite.frameWidths[aGlyph];
		if (aDigits!=-1)
		{
			for (i=0;i<aDigits;i++)
			{
				// Picks out the digit at the place tTest: for 345 with tTest 10, (345%100)/10 is
				// 4.
				int tTest2=(aByte%(tTest*10))/tTest;
				SpriteDraw.drawFrame(Screen.digitSprite,aX,aY,aGlyph+tTest2);
				aX-=(tW+aCollision);
				tTest*=10;
			}
		}
		else
		{
			
			// The tTest==1 term makes a value of 0 still draw a single "0".
			while (aByte/tTest>0 || tTest==1)
			{
				int tTest2=(aByte%(tTest*10))/tTest;
				SpriteDraw.drawFrame(Screen.digitSprite,aX,aY,aGlyph+tTest2);
				aX-=(tW+aCollision);
				tTest*=10;
			}
		}		
	}
	
	private void redrawField(boolean aFull)
	{
		int tX,tY,i,j,tColor=0;
		int[][] colors=new int[][] {{0xEAA035, 0xF8BC43},{0x9C6529, 0xCE8642},{0xA55539, 0xCE826B}};

		// Only the camera position is compared with the one last drawn, so any other change to the
		// field needs aFull set to force a redraw.
		if (aFull || cameraX!=batterIndex || cameraY!=basesState)
		{
			// A fieldStyle outside 0 to 3 leaves tColor at 0, so the quads are black.
			if (GameData.fieldStyle==0 || GameData.fieldStyle==3) tColor=colors[0][0];
			else if (GameData.fieldStyle==1) tColor=colors[1][0];
			else if (GameData.fieldStyle==2) tColor=colors[2][0];
			tX=groundSprite.frameWidths[33+13];
			tY=groundSprite.frameHeights[33+13];
			for (i=0;i<290;i+=tY) 
			{
				for (j=0;j<330;j+=(tX))
				{
					// Only tiles that overlap the viewport are drawn, which keeps the redraw to
					// the part of the 330x290 field on screen.
					if (i+(tY)>cameraY && i<=cameraY+Screen.height && j+tX>cameraX && j<=cameraX+Screen.width) 
						SpriteDraw.drawFrame(groundSprite,j-cameraX,i-cameraY,33+13);
				}
			}
			
			Render.fillQuadColor(105-cameraY,(228-cameraY),120-cameraY,(243-cameraY),6-cameraX,(130-cameraX),tColor);
			Render.fillQuadColor(228-cameraY,(105-cameraY),243-cameraY,(120-cameraY),199-cameraX,(323-cameraX),tColor);	
			Render.fillQuadColor(228-cameraY,(245-cameraY),243-cameraY,(260-cameraY),130-cameraX,(147-cameraX),tColor);
			Render.fillQuadColor(245-cameraY,(228-cameraY),260-cameraY,(243-cameraY),182-cameraX,(199-cameraX),tColor);
			
			Render.setColor(16777215);
			Render.drawLine(130-cameraX,232-cameraY,148-cameraX,250-cameraY);
			Render.drawLine(199-cameraX,232-cameraY,181-cameraX,250-cameraY);
			SpriteDraw.drawLayerWithId(groundSprite,-cameraX,-cameraY,0,16+456);
			//remember the camera position that was drawn
			batterIndex=cameraX;
			basesState=cameraY;
		}
	}
	
	private void drawBackdrop(int aStadium)	
	{
		int[][] colors=new int[][] {
				{0x50CB04 ,  0x5DF102 ,  0x6AFC13 ,  0x23D933 ,  0x40EA4F ,  0x08AC17 ,  0x0AB91A ,  0x0AC71B ,  0x038A0E, 0xD39924, 0xC5DBB2, 0x93FE53, 0xA2FC6D, 0xF5ECD1, 0xFAA666},
				{0x00AAB7 ,  0x00CAD9 ,  0x06D5E5 ,  0x00B2A3 ,  0x00BDAD ,  0x007A70 ,  0x009F91 ,  0x00A89A ,  0x007A70, 0x9E662B, 0xC5DBB2, 0x14EDFE, 0x74F4FE, 0xF5ECD1, 0xFAA666},
				{0xBA7D11 ,  0xDE9617 ,  0xE1A337 ,  0xE39120 ,  0xEEA949 ,  0xC26D02 ,  0xE07E04 ,  0xE08A14 ,  0x975809, 0xA0543D, 0xC5DBB2, 0xE5A942, 0xE9B150, 0xF5ECD1, 0xFAA666},
				{0x3BA000 ,  0x47BF00 ,  0x53CD08 ,  0x01BB11 ,  0x2FCC10 ,  0x00880C ,  0x009C0E ,  0x00AA0F ,  0x038A0E, 0xC28B1D, 0xC5DBB2, 0x5DDC0F, 0x7CEC37, 0xF5ECD1, 0xFAA666},
				}; 
		byte tTurf=0;
		// This centres 176-pixel-wide art and bottom-aligns 220-pixel-high art. On a 240x320
		// screen the offsets come to 32 and 100.
		int tBackX=(176-Screen.width)/2;
		int tBackY=(220-Screen.height);
		int aH=Screen.height;		
		int tOffsetX=-tBackX;
		int tOffsetY=-tBackY;
		
		
		// Stadium 3 fills a flat colour instead of the sky bands and never draws the sun.
		if (aStadium==3)
		{
			Render.fillRectColor(tOffsetX,tOffsetY,Screen.width,65,0xA88239);
			SpriteDraw.drawLayerWithId(backdropSprite,tOffsetX,tOffsetY,0,636);
		}
		else
		{			
			drawBands(tTurf,tOffsetY);
			if (GameData.skyMode==1) Render.fillArcColor(Screen.sunX,tOffsetY+70,30,30,0,360,0xFFFF96);
			SpriteDraw.drawLayer(backdropSprite,tOffsetX,tOffsetY,0);
		}
		
		//ground bands from the bottom of the screen up to the horizon
		Render.setColor(colors[aStadium][4]);
		// Each band's height is computed one row taller than the gap to the next boundary, so
		// neighbouring bands overlap by a row.
		Render.fillRect(0,201+tOffsetY, Screen.width, (aH-(201+tOffsetY))+1);	
		Render.setColor(colors[aStadium][3]);
		Render.fillRect(0,180+tOffsetY, Screen.width, ((201+tOffsetY)-(180+tOffsetY))+1);
		Render.setColor(colors[aStadium][2]);
		Render.fillRect(0,136+tOffsetY, Screen.width, ((180+tOffsetY)-(136+tOffsetY))+1);	
		Render.setColor(colors[aStadium][1]);
		Render.fillRect(0,113+tOffsetY, Screen.width, ((136+tOffsetY)-(113+tOffsetY))+1);
		Render.setColor(colors[aStadium][0]);
		Render.fillRect(0,108+tOffsetY, Screen.width, ((113+tOffsetY)-(108+tOffsetY))+1);	
		
		Render.setColor(colors[aStadium][5]);
		Render.drawLine(8+tOffsetX,113+tOffsetY,40+tOffsetX,108+tOffsetY);
		Render.drawLine(4+tOffsetX,113+tOffsetY,36+tOffsetX,108+tOffsetY);
		Render.drawLine(0+tOffsetX,113+tOffsetY,32+tOffsetX,108+tOffsetY);
		
		Render.drawLine(167+tOffsetX,113+tOffsetY,135+tOffsetX,108+tOffsetY);
		Render.drawLine(171+tOffsetX,113+tOffsetY,139+tOffsetX,108+tOffsetY);
		Render.drawLine(175+tOffsetX,113+tOffsetY,143+tOffsetX,108+tOffsetY);
		
		Render.drawLine(52+tOffsetX,108+tOffsetY,38+tOffsetX,113+tOffsetY);
		Render.drawLine(50+tOffsetX,108+tOffsetY,36+tOffsetX,113+tOffsetY);
		Render.drawLine(48+tOffsetX,108+tOffsetY,34+tOffsetX,113+tOffsetY);
		Render.drawLine(48+tOffsetX,108+tOffsetY,32+tOffsetX,113+tOffsetY);
		Render.drawLine(48+tOffsetX,108+tOffsetY,30+tOffsetX,113+tOffsetY);
		Render.drawLine(123+tOffsetX,108+tOffsetY,137+tOffsetX,113+tOffsetY);
		Render.drawLine(125+tOffsetX,108+tOffsetY,139+tOffsetX,113+tOffsetY);
		Render.drawLine(127+tOffsetX,108+tOffsetY,141+tOffsetX,113+tOffsetY);
		Render.drawLine(127+tOffsetX,108+tOffsetY,143+tOffsetX,113+tOffsetY);
		Render.drawLine(127+tOffsetX,108+tOffsetY,145+tOffsetX,113+tOffsetY);
		
		Render.fillQuad(60+tOffsetX,51+tOffsetX,65+tOffsetX,59+tOffsetX,107+tOffsetY,113+tOffsetY);
		Render.fillQuad(71+tOffsetX,66+tOffsetX,76+tOffsetX,73+tOffsetX,107+tOffsetY,113+tOffsetY);
		Render.fillQuad(83+tOffsetX,80+tOffsetX,86+tOffsetX,85+tOffsetX,107+tOffsetY,113+tOffsetY);
		Render.fillQuad(89+tOffsetX,90+tOffsetX,92+tOffsetX,95+tOffsetX,107+tOffsetY,113+tOffsetY);
		Render.fillQuad(99+tOffsetX,102+tOffsetX,104+tOffsetX,109+tOffsetX,107+tOffsetY,113+tOffsetY);
		Render.fillQuad(110+tOffsetX,117+tOffsetX,115+tOffsetX,124+tOffsetX,107+tOffsetY,114+tOffsetY);
		
		Render.setColor(colors[aStadium][6]);
		Render.fillQuad(51+tOffsetX,2+tOffsetX,59+tOffsetX,31+tOffsetX,113+tOffsetY,136+tOffsetY);
		Render.fillQuad(66+tOffsetX,45+tOffsetX,73+tOffsetX,58+tOffsetX,113+tOffsetY,137+tOffsetY);
		Render.fillQuad(80+tOffsetX,71+tOffsetX,85+tOffsetX,82+tOffsetX,113+tOffsetY,136+tOffsetY);
		Render.fillQuad(90+tOffsetX,93+tOffsetX,95+tOffsetX,104+tOffsetX,113+tOffsetY,136+tOffsetY);
		Render.fillQuad(102+tOffsetX,117+tOffsetX,109+tOffsetX,130+tOffsetX,113+tOffsetY,137+tOffsetY);
		Render.fillQuad(116+tOffsetX,144+tOffsetX,123+tOffsetX,172+tOffsetX,113+tOffsetY,136+tOffsetY);
				
		Render.drawLine(0+tOffsetX,114+tOffsetY,8+tOffsetX,114+tOffsetY);
		Render.drawLine(0+tOffsetX,115+tOffsetY,4+tOffsetX,115+tOffsetY);
		
		Render.drawLine(167+tOffsetX,114+tOffsetY,175+tOffsetX,114+tOffsetY);
		Render.drawLine(171+tOffsetX,115+tOffsetY,175+tOffsetX,115+tOffsetY);
		
		Render.drawLine(3+tOffsetX,125+tOffsetY,36+tOffsetX,114+tOffsetY);
		Render.drawLine(3+tOffsetX,125+tOffsetY,35+tOffsetX,114+tOffsetY);
		Render.drawLine(1+tOffsetX,125+tOffsetY,33+tOffsetX,114+tOffsetY);
		Render.drawLine(0+tOffsetX,125+tOffsetY,31+tOffsetX,114+tOffsetY);
		Render.drawLine(0+tOffsetX,124+tOffsetY,29+tOffsetX,114+tOffsetY);
		Render.drawLine(0+tOffsetX,123+tOffsetY,29+tOffsetX,114+tOffsetY);
		Render.drawLine(0+tOffsetX,122+tOffsetY,27+tOffsetX,114+tOffsetY);
		Render.drawLine(0+tOffsetX,121+tOffsetY,27+tOffsetX,114+tOffsetY);
		
		Render.drawLine(172+tOffsetX,125+tOffsetY,138+tOffsetX,114+tOffsetY);
		Render.drawLine(172+tOffsetX,125+tOffsetY,139+tOffsetX,114+tOffsetY);
		Render.drawLine(174+tOffsetX,125+tOffsetY,141+tOffsetX,114+tOffsetY);
		Render.drawLine(175+tOffsetX,125+tOffsetY,143+tOffsetX,114+tOffsetY);
		Render.drawLine(175+tOffsetX,124+tOffsetY,145+tOffsetX,114+tOffsetY);
		Render.drawLine(175+tOffsetX,123+tOffsetY,145+tOffsetX,114+tOffsetY);
		Render.drawLine(175+tOffsetX,122+tOffsetY,147+tOffsetX,114+tOffsetY);
		Render.drawLine(175+tOffsetX,121+tOffsetY,147+tOffsetX,114+tOffsetY);
		
		Render.setColor(colors[aStadium][7]);
		Render.fillQuad(2+tOffsetX,-21+tOffsetX,31+tOffsetX,8+tOffsetX,136+tOffsetY,155+tOffsetY);
		Render.fillQuad(45+tOffsetX,1+tOffsetX,59+tOffsetX,29+tOffsetX,136+tOffsetY,180+tOffsetY);
		Render.fillQuad(71+tOffsetX,53+tOffsetX,82+tOffsetX,76+tOffsetX,136+tOffsetY,180+tOffsetY);
		Render.fillQuad(93+tOffsetX,99+tOffsetX,104+tOffsetX,122+tOffsetX,136+tOffsetY,180+tOffsetY);
		Render.fillQuad(116+tOffsetX,146+tOffsetX,130+tOffsetX,174+tOffsetX,136+tOffsetY,180+tOffsetY);
		Render.fillQuad(144+tOffsetX,167+tOffsetX,172+tOffsetX,202+tOffsetX,136+tOffsetY,155+tOffsetY);
		
		Render.setColor(colors[aStadium][8]);
		Render.drawLine(0+tOffsetX,151+tOffsetY,54+tOffsetX,178+tOffsetY);
		Render.drawLine(175+tOffsetX,151+tOffsetY,121+tOffsetX,178+tOffsetY);
		
		Render.setColor(colors[aStadium][9]);
		Render.drawLine(0+tOffsetX,152+tOffsetY,54+tOffsetX,179+tOffsetY);
		Render.drawLine(0+tOffsetX,153+tOffsetY,52+tOffsetX,179+tOffsetY);		
		Render.drawLine(0+tOffsetX,154+tOffsetY,50+tOffsetX,179+tOffsetY);
		Render.drawLine(175+tOffsetX,152+tOffsetY,120+tOffsetX,179+tOffsetY);
		Render.drawLine(175+tOffsetX,153+tOffsetY,122+tOffsetX,179+tOffsetY);		
		Render.drawLine(175+tOffsetX,154+tOffsetY,124+tOffsetX,179+tOffsetY);
				
		Render.drawLine(0+tOffsetX,157+tOffsetY,45+tOffsetX,179+tOffsetY);
		Render.drawLine(0+tOffsetX,158+tOffsetY,43+tOffsetX,179+tOffsetY);
		Render.drawLine(175+tOffsetX,157+tOffsetY,130+tOffsetX,179+tOffsetY);
		Render.drawLine(175+tOffsetX,158+tOffsetY,132+tOffsetX,179+tOffsetY);
	
		SpriteDraw.drawLayer(overlaySpriteB,tOffsetX,tOffsetY,0);
		SpriteDraw.drawLayer(overlaySpriteB,tOffsetX,tOffsetY,1);
		switch (aStadium)
		{
			case 0: 
				SpriteDraw.drawLayerWithId(overlaySpriteB,tOffsetX,tOffsetY,2,460+42);
				drawCounters(-3,0);
				SpriteDraw.drawLayerWithId(overlaySpriteA,tOffsetX,tOffsetY,0,697);
				break;
			case 1: 				
				SpriteDraw.drawLayerWithId(overlaySpriteB,tOffsetX,tOffsetY,2,460+66);
				drawCounters(-3-1,-1);
				SpriteDraw.drawLayerWithId(overlaySpriteA,tOffsetX,tOffsetY,0,702);
				break;
			case 2: 
				SpriteDraw.drawLayerWithId(overlaySpriteB,tOffsetX,tOffsetY,2,460+90);
				drawCounters(-3-1,-1+13);
				SpriteDraw.drawLayerWithId(overlaySpriteA,tOffsetX,tOffsetY,0,707);
				break;
			case 3: 
				SpriteDraw.drawLayerWithId(overlaySpriteB,tOffsetX,tOffsetY,2,460+125);
				drawCounters(-3-1,-1-1);
				SpriteDraw.drawLayerWithId(overlaySpriteA,tOffsetX,tOffsetY,0,712);
				break;
			default:
				break;
		}
		Render.setColor(0xffffff);
		Render.drawLine(0+tOffsetX,155+tOffsetY,0+63+tOffsetX,186+tOffsetY);
		Render.drawLine(0+tOffsetX+175,155+tOffsetY,112+tOffsetX,186+tOffsetY);
		Render.setColor(0x00C5DBB2);
		Render.drawLine(0+tOffsetX,156+tOffsetY,61+tOffsetX,186+tOffsetY);
		Render.drawLine(0+tOffsetX+175,156+tOffsetY,114+tOffsetX,186+tOffsetY);
		SpriteDraw.drawFrame(overlaySpriteA,0,tOffsetY+116,12);
		SpriteDraw.drawFrame(overlaySpriteA,Screen.width-overlaySpriteA.frameWidths[13],tOffsetY+116,13);
	}
	
	private void drawBands(int aChanged, int aY)
	{
		Render.fillRectColor(aChanged, 0, Screen.width, aY, tableData[9+GameData.skyMode*9]);
		//band heights are at tableData[0..8], colours per sky mode follow from index 9
		for (int i = 0; i < 9; i++) 
		{
			// The rect before the loop fills everything above aY with the first band's colour. The
			// nine bands are then stacked downwards from aY.
			Render.fillRectColor(aChanged, aY, Screen.width, tableData[0+i],tableData[9+GameData.skyMode*9+i]);
			aY += tableData[0+i];
		}
	}
	
	private void drawCounters(int aX,int aY)
	{
		int tX=hardMode-57,tY=panelTop-64;
		Render.fillCircle(aX+tX+34,aY+tY +5, 13, 0x617D9E);
		Render.fillCircle(aX+tX+34+37,aY+tY +5, 13, 0x617D9E);
		SpriteDraw.drawFrame(Screen.digitSprite, aX+tX+58,aY+tY +4, 44+17);
		drawDigits(aX+tX+52, aY+tY +3, 1, GameData.inning, -1,0);
		// battingTeam indexes both arrowImages and scores as 0 or 1. The batting side is always on
		// the left and the other side on the right.
		Render.drawImage(arrowImages[GameData.battingTeam],aX+tX+33,aY+tY +9);
		Render.drawImage(arrowImages[1-GameData.battingTeam],aX+tX+33+49,aY+tY +9);
		// A two-digit score is nudged 3 pixels right so it stays centred in its circle.
		drawDigits(aX+tX+(GameData.scores[GameData.battingTeam]<10?44:44+3), aY+tY +9, 1,GameData.scores[GameData.battingTeam], -1, 7+3);
		drawDigits(aX+tX+(GameData.scores[1-GameData.battingTeam]<10?73:73+3), aY+tY +9, 1,GameData.scores[1-GameData.battingTeam], -1, 7+3);	
		// inningHalf of 0 or 1 moves the indicator between the two circles 29 pixels apart.
		Render.fillCircle(aX+tX+41+29*GameData.inningHalf,aY+tY +17,9+2,0xffffff);
	}
}
