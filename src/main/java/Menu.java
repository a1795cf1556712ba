/*
 * Draws menu and help screens with MIDP Graphics: a list with one highlighted entry, and two help
 * pages that share one scrolling layout. The methods keep no state, so the caller passes the
 * scroll offset count and the bounds on every repaint. The help pages show only lines strictly
 * between nay and y-30, and draw triangle markers when text lies beyond either edge.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class Menu 
{

    public static void drawMenu(Graphics g,String strLst[],int x,int y,int count,int rsl)
    {
        
        DirectUtils.getDirectGraphics(g);
        
        // scroll the list up until the selected entry fits above the limit
        while((y+count*10)>60)
        {
            // With y=20 and count=5, 70 exceeds 60, so y drops to 10 and the selected row lands at
            // exactly 60.
            y-=10;
        }
        
        int len=strLst.length;
        for(int i=0; i<len; i++)
        {
            // The selected entry is drawn in brown and all other entries in white.
            if(i==count)
            {
                g.setFont(Font.getFont(0,0,Font.SIZE_SMALL));
                g.setColor(153,88,23);
                g.drawString(strLst[i],x,y+(i*10),Graphics.TOP|Graphics.LEFT);
            }
            else
            {
                g.setFont(Font.getFont(0,0,Font.SIZE_SMALL));
                g.setColor(0x00FFFFFF);
                g.drawString(strLst[i],x,y+(i*10),Graphics.TOP|Graphics.LEFT);
            }
        }
    }
    public static void drawGame2Play(Graphics g,String strLst[],int x,int y,int count,int rsl,int nay)
    {
        DirectGraphics dg=DirectUtils.getDirectGraphics(g);
        int px=1;
       
        g.setColor(153,88,23);
        g.setFont(Font.getFont(0,1,Font.SIZE_MEDIUM));
        // The title is drawn only while the offset has not passed above nay; otherwise an upward
        // triangle at nay shows that text is hidden above.
        if(count>=nay)
            g.drawString("Game2play ",x/2,count,Graphics.TOP | Graphics.HCENTER);
        else
            dg.fillTriangle(x/2,nay,x/2-4,nay+5,x/2+4,nay+5,0xff000000);
        g.setFont(Font.getFont(0,0,Font.SIZE_SMALL));
        int len=strLst.length;
        // Body text starts 20 pixels below the title position.
        count+=20;
        for(int i=0; i<len;i++)
        {
            if(count+i*rsl>nay && count+i*rsl<y-30){g.drawString(strLst[i],px,count+i*rsl,Graphics.TOP | Graphics.LEFT);}
        }   
        // A down-pointing triangle at a fixed y of 103 to 108 shows that the last line lies at or
        // below y-30.
        if(count+((len-1)*rsl)>=y-30)
        {
            dg.fillTriangle(x/2,108,x/2-4,103,x/2+4,103,0xff000000);
        }
        
    }
     /**
      * Uses the same layout and clipping as drawGame2Play and differs only in its title.
      */
     public static void drawHow2Play(Graphics g,String strLst[],int x,int y,int count,int rsl,int nay)
    {
        DirectGraphics dg=DirectUtils.getDirectGraphics(g);
        int px=1;
       
        g.setColor(153,88,23);
        g.setFont(Font.getFont(0,1,Font.SIZE_MEDIUM));
        if(count>=nay)
            g.drawString("How2play ",x/2,count,Graphics.TOP | Graphics.HCENTER);
        else
            dg.fillTriangle(x/2,nay,x/2-4,nay+5,x/2+4,nay+5,0xff000000);
        g.setFont(Font.getFont(0,0,Font.SIZE_SMALL));
        int len=strLst.length;
        count+=20;
        for(int i=0; i<len;i++)
        {
            if(count+i*rsl>nay && count+i*rsl<y-30){g.drawString(strLst[i],px,count+i*rsl,Graphics.TOP | Graphics.LEFT);}
        }   
        if(count+((len-1)*rsl)>=y-30)
        {
            dg.fillTriangle(x/2,108,x/2-4,103,x/2+4,103,0xff000000);
        }
        
    }
}
