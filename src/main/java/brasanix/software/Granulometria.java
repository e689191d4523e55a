/*
 * Computes a sieve particle-size analysis from sieve weights, giving the geometric mean diameter
 * (DGM) and geometric standard deviation (DPG), then builds three JFreeChart bar charts and an
 * iText PDF report and opens it. Callers fill the arrays and strings through the setters and then
 * call metodoFixo. metodoFixo finds each sieve's upper opening with the help of the peneiras file
 * and stores the results in the dgm and dpg fields. It then calls the distribution chart, the
 * swine and poultry range charts and geraPDF, in that order. geraGraficoDist fills perc for
 * geraPDF, and the charts reach the PDF as JPEG files in the working directory. Exceptions that
 * reach metodoFixo's outer catch show an input-error dialog and make it return an empty string.
 */
package brasanix.software;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.GradientPaint;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

import javax.swing.JOptionPane;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardChartTheme;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.RectangleEdge;

public class Granulometria {

	/**
	 * Opening of the sieve just above each sieve, indexed like abertura. metodoFixo overwrites
	 * every element, so on entry only its length matters, and that length must not exceed the
	 * lengths of abertura, peneira and pa.
	 */
	private String[] abnt;
	/**
	 * Sieve labels printed in the report's first column. Outside Fixo mode each label must contain
	 * "(", because only the text before it is printed.
	 */
	private String[] orig;
	/**
	 * Sieve openings in µm, as the report header labels them. abertura[0] is the value looked up
	 * in the peneiras file.
	 */
	private String[] abertura;
	/**
	 * Empty sieve weights in grams. Float.parseFloat reads them, so they need a dot as decimal
	 * separator.
	 */
	private String[] peneira;
	/**
	 * Sieve-plus-sample weights in grams. Each retained mass is pa[x] minus peneira[x].
	 */
	private String[] pa;
	/**
	 * Written by metodoFixo and read by all three chart methods and geraPDF, so those only see
	 * correct values when called after it.
	 */
	private float dgm;
	private float dpg;
	/**
	 * Sample name printed under the report title.
	 */
	private String amostra;
	/**
	 * "Fixo" selects two-decimal percentages and whole labels, and any other value selects one
	 * decimal and trimmed labels. geraPDF calls tipo.equals, so this must be set before metodoFixo
	 * runs.
	 */
	private String tipo = null;
	/**
	 * Retained percentage per sieve, filled by geraGraficoDist and read by geraPDF. It is null
	 * until that chart has run.
	 */
	private Float perc[]=null;
	/**
	 * Formats with two, one and zero decimals. They follow the default locale, so a comma locale
	 * yields commas, which is why parsed-back values pass through replace(",", ".").
	 */
	DecimalFormat df = new DecimalFormat("0.00");
	DecimalFormat df1 = new DecimalFormat("0.0");
	DecimalFormat df2 = new DecimalFormat("0");
	
	public void setTipo(String tipo){
		this.tipo=tipo;
	}
	
	public void setAmostra(String amostra){
		this.amostra=amostra;
	}
	
	public void setOrig(String[] orig){
		this.orig=orig;
	}
	
	public void setAbnt(String[] abnt){
		this.abnt=abnt;
	}
	
	public void setAbertura(String[] abertura){
		this.abertura=abertura;
	}
	
	public void setPeneira(String[] peneira){
		this.peneira=peneira;
	}
	
	public void setPa(String[] pa){
		this.pa=pa;
	}
	
	/*
	 *MÉTODO FIXO 
	 */
	public String metodoFixo(){
		// Returns "DGM: <whole µm>µm      DPG: <two decimals>" after producing the charts and the
		// PDF. Any exception inside, including from the helpers, ends in the catch below instead.
		try{
		//copia o valor das abas para uma string separada por ";"
			String copia="";
			// Keeps the labels as one ';'-joined string so they can be rebuilt after abnt is
			// filled.
			for(int x=0;x<orig.length;x++){
				copia=copia+orig[x]+";";
			}
		//cria um vetor com a série de peneiras ABNT, descartando a última e inserindo uma superior à 
		//primeira configurada como padrão
			String pensup="9505";
			String anterior="9505";
			try {
				
										
				// The peneiras file is read from the current working directory.
				String arquivo=new File(".").getCanonicalPath()+"//peneiras";

			
				
				
				try {
					//busca no arquivo de peneiras a abertura imediatamente anterior à primeira informada
					FileReader reader = new FileReader(arquivo);
			        BufferedReader leitor = new BufferedReader(reader);
			        
			        String lido = null;
			        // Each line's text after its first '-' is taken as an opening, and a line with
			        // no '-' is compared whole, since indexOf gives -1. When a line equals
			        // abertura[0], the previous line's opening becomes pensup. For example, lines
			        // "x-2000" then "x-1000" with abertura[0] "1000" give pensup "2000". The
			        // continue leaves anterior unchanged on a match, and if the opening appears
			        // twice the last match wins.
			        while ((lido = leitor.readLine()) != null) {
			        	lido=lido.substring(lido.indexOf("-")+1, lido.length());
			                if(lido.equals(abertura[0])){
			                	pensup=anterior;
			                	continue;
			                }
			                anterior=lido;
			        }
			        leitor.close();
			        reader.close();
				} catch (Exception e) {
					// A read failure only shows this dialog, and the calculation continues with
					// the fallback opening.
					JOptionPane.showMessageDialog(null,"Não foi possível abrir o arquivo de configuração de peneiras. \nCertifique-se de que o arquivo não esteja ausente ou corrompido e tente novamente.","Granucalc",JOptionPane.ERROR_MESSAGE);
					System.out.println(e.getStackTrace());
				}
				
				
			} catch (IOException e) {
				JOptionPane.showMessageDialog(null,"Não foi possível abrir o arquivo de configuração de peneiras. \nCertifique-se de que o arquivo não esteja ausente ou corrompido e tente novamente.","Granucalc",JOptionPane.ERROR_MESSAGE);
			}
			
			System.out.println("PENEIRA SUPERIOR: "+pensup);
			// Shifts the openings down one place so abnt[x] is the opening above sieve x. For
			// example, abertura {1000, 500} gives abnt {pensup, 1000}.
			abnt[0]=pensup;
			for(int x=1;x<abnt.length;x++){
				abnt[x]=abertura[x-1];
			}
	
			
		//restaura o vetor original a partir da cópia
			orig = copia.split(";");
			
	//Calcula a diferença entre os pesos e soma tudo em sw:
			System.out.println("Calcula a diferença entre os pesos e soma tudo em sw:");
			// Retained mass per sieve, with sw as the total. An unparsable weight or a short array
			// throws here and lands in the outer catch.
			Float amostra []=new Float[abnt.length];	
			Float sw=0f;
			for(int x=0;x<abnt.length;x++){
				amostra[x]=Float.parseFloat(pa[x]) - Float.parseFloat(peneira[x]);

				sw=sw+amostra[x];
				System.out.println(pa[x]+" - "+peneira[x]+" = "+amostra[x]);
				}
			
			System.out.println("sw ="+sw);
			
	//Calcula dm (ABNT-abertura):
			
			System.out.println("\nCalcula dm (ABNT-abertura):");
			Double dm[]=new Double[abnt.length];
			for(int x=0; x<abnt.length;x++){
				// Geometric mean of a sieve's opening and the opening above it, used as the size
				// of the mass retained on that sieve; 2000 and 1000 give about 1414.2. abnt[0]
				// comes from the peneiras file, so non-numeric text there also fails here.
				dm[x]=Math.sqrt(Float.parseFloat(abnt[x])*Float.parseFloat(abertura[x]));
				System.out.println(abnt[x]+" - "+abertura[x]+" = "+dm[x]);
				}
			
			System.out.println("\nCalcula ld (log10 dm):");
			Float Ld[]=new Float[dm.length];
			for(int x=0;x<dm.length;x++){
				// The statistics below are mass-weighted in log10 space and converted back with
				// powers of ten.
				Ld[x]=(float) Math.log10(dm[x]);
				System.out.println("Log10 "+dm[x]+" = "+Ld[x]);
				}
			
			System.out.println("\nCalcula wld (amostra*ld) e soma tudo em Swld:");
			Float Wld[]=new Float[Ld.length];
			Float Swld=0f;
			for(int x=0;x<Ld.length;x++){
				Wld[x]=amostra[x]*Ld[x];
				Swld=Swld+Wld[x];
				System.out.println(amostra[x]+" * "+Ld [x]+" = "+Wld[x]);
				}
			System.out.println("swld = "+Swld);
			
			System.out.println("\nCalcula ldgw (Swld/sw):");
			// Mass-weighted mean log size. A zero total mass gives NaN, and the later
			// Integer.parseInt of the formatted DGM then throws into the outer catch.
			Float ldgw=Swld/sw;
			System.out.println(Swld+" / "+sw+" = "+ldgw);
			
			System.out.println("\nCalcula dgw1 (10^ldgw):");
			// Worked example: openings {1000, 500}, pensup 2000 and 50 g on each sieve give logs
			// 3.1505 and 2.8495. Swld is then 300, ldgw 3.0 and DGM 10^3 = 1000 µm.
			Float dgw1=(float) Math.pow(10, ldgw);
			System.out.println("10^"+ldgw+" = "+dgw1);
			
			System.out.println("\nCalcula nume (amostra*(ld-ldgw)^2) e soma tudo em snume:");
			Float nume[]=new Float[amostra.length];
			Float snume=0f;
			for(int x=0;x<amostra.length;x++){
				nume[x]=amostra[x]*(float)Math.pow((Ld[x]-ldgw),2);
				snume=snume+nume[x];
				System.out.println(amostra[x]+" * ("+Ld[x]+" - "+ldgw+")^2 = "+nume[x]);
				}
			System.out.println("Snume = "+snume);
			
			System.out.println("\nCalcula lsgw (raiz quadrada de snume/sw):");
			// Weighted standard deviation of the logs. In the same example each term is
			// 50*0.1505^2, so sqrt(2.265/100) = 0.1505 and DPG = 10^0.1505, about 1.41.
			Float lsgw=(float) Math.sqrt(snume/sw);
			System.out.println("raiz quadrada de "+snume+" / "+sw+" = "+lsgw);
			
			System.out.println("\nCalcula sgw1 (10^slgw):");
			Float sgw1=(float) Math.pow(10,lsgw);
			System.out.println("10^"+lsgw+" = "+sgw1);
			
		//DGM e DPG:	
			
			Float dgm=dgw1;
			
			Float dpg=sgw1;
			System.out.println("\nDGM = dgw1: "+dgm+" = "+dgw1);
			System.out.println("DPG = sgw1: "+dpg+" = "+sgw1);
			
			// Stored in the fields because the chart and PDF methods read the results from there
			// rather than taking parameters.
			this.dgm=dgm;
			this.dpg=dpg;
			
			String resultado="DGM: "+df2.format(dgm)+"µm"+"      "+"DPG: "+df.format(dpg);
			
			// The order matters: geraGraficoDist fills perc, and the three chart methods write the
			// JPEGs that geraPDF loads.
			geraGraficoDist();
			geraGraficoIntSuinos();
			geraGraficoIntAves();
			geraPDF();
			return resultado;
		}catch(Exception e){
			// The wording assumes bad input, but this also catches failures from the charts and
			// the PDF, such as a label without "(" or a null tipo.
			JOptionPane.showMessageDialog(null,"Por favor, verifique as informações digitadas, pois um número inválido foi inserido.\n\nUtilize apenas números e . (ponto) ou , (vírgula) como separador de decimais\ne não utilize separador de milhares.","Granucalc", JOptionPane.ERROR_MESSAGE);
			System.out.println(e.getLocalizedMessage());
		}
		return "";
	}
	
	
	/**
	 * Builds the retained-percentage bar chart and saves it as chart.jpg. It also fills perc for
	 * geraPDF, recomputing the retained masses the same way metodoFixo does.
	 */
	private void geraGraficoDist(){
		String series1 = "Percentual retido";

        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        
    //Recalcula amostra e soma valores da peneira pra extrair o percentual:
        Float amostra []=new Float[abnt.length];	
		Float soma=0f;
		for(int x=0;x<abnt.length;x++){
			amostra[x]=Float.parseFloat(pa[x]) - Float.parseFloat(peneira[x]);
			
			soma=soma+amostra[x];
			}
      
    //Extrai percentual de cada peneira
		perc=new Float[abnt.length];
    	for(int x=0;x<amostra.length;x++){
    		
    		// Rounds by formatting and parsing back, to two decimals for Fixo and one otherwise;
    		// the replace turns a locale comma back into a dot. Three equal masses give 33.33 or
    		// 33.3.
    		if("Fixo".equals(tipo)){
    			perc[x]=Float.parseFloat(df.format((amostra[x]/soma)*100).replace(",","."));
    		}
    		else{
    			perc[x]=Float.parseFloat(df1.format((amostra[x]/soma)*100).replace(",","."));
    		}
    	}
    	
		//Adiciona dados ao gráfico
        for(int x=perc.length-1;x>=0;x--){
        	// Values are added from the last sieve to the first, so the last sieve's bar is
        	// leftmost. All bars share one series, and a repeated opening label reuses its
        	// category and replaces the earlier value.
        	dataset.addValue(perc[x], series1, abertura[x]);
	    	
	    }
    	
	    	
	
    
       // No legend, tooltips on, no URLs.
       JFreeChart chart = ChartFactory.createBarChart(
        "", "Abertura da peneira (µm)", "Amostra retida (%)", dataset, PlotOrientation.VERTICAL, false, true, false);
     
       /*Configura o layout do gráfico*/  
       // Aplica o tema  
     applyChartTheme(chart);  
     
     // The theme is applied before the settings below, because applying it resets fonts and paints
     // and would override them.
     chart.setBackgroundPaint(Color.white);

    //Eixo Y
        final CategoryPlot plot = (CategoryPlot) chart.getPlot();

        final NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        // Integer tick units keep the percentage axis on whole numbers.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        rangeAxis.setLabelFont(new java.awt.Font("Arial",java.awt.Font.PLAIN,12));
        rangeAxis.setTickLabelFont(new java.awt.Font("Arial",java.awt.Font.PLAIN,12));
     
    //Define cores  
        BarRenderer renderer = (BarRenderer) plot.getRenderer();
        renderer.setBaseItemLabelFont(new java.awt.Font("Arial",java.awt.Font.PLAIN,12));
        
        GradientPaint gp0 = new GradientPaint(  
        		 0.0f, 0.0f, Color.blue, 0.0f, 0.0f, new Color(0,0,64));
        
        GradientPaint gp1 = new GradientPaint(  
        		 0.0f, 0.0f, Color.green, 0.0f, 0.0f, new Color(0,64,0));
        
        GradientPaint gp2 = new GradientPaint(  
                0.0f, 0.0f, Color.red, 0.0f, 0.0f, new Color(64,0,0));
        



        renderer.setSeriesPaint(0, gp0);
        
        renderer.setSeriesPaint(1, gp1);
        
        renderer.setSeriesPaint(2, gp2);

     
     //Eixo X - Tilt do texto de 1 radiano
        final CategoryAxis domainAxis = plot.getDomainAxis();
        // Category labels are rotated upward by 1 radian, about 57 degrees.
        domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(1.0));      
        domainAxis.setLabelFont(new java.awt.Font("Arial",java.awt.Font.PLAIN,12));
        domainAxis.setTickLabelFont(new java.awt.Font("Arial",java.awt.Font.PLAIN,12));
        
    // get the plot.
        final CategoryPlot plot1 = chart.getCategoryPlot();
        final BarRenderer renderer1 = (BarRenderer) plot1.getRenderer();

        renderer1.setBaseSeriesVisible(true);
        renderer1.setBaseItemLabelsVisible(true);
        chart.getCategoryPlot().setRenderer(renderer1);


       // Salva o arquivo como JPEG  
       try {
		// Saved at 300x180 pixels in the working directory, where geraPDF loads it from the same
		// name.
		String arquivo=new File(".").getCanonicalPath()+"//chart.jpg";
		ChartUtilities.saveChartAsJPEG(new File(arquivo), chart, 300, 180);
	} catch (IOException e) {
		e.printStackTrace();
		// The relative name resolves against the same working directory. With the file gone,
		// Image.getInstance in geraPDF throws and no report is produced.
		new File("chart.jpg").delete(); // o relatório não usa o gráfico de um cálculo anterior
	}
	}
	
	
	/**
	 * Draws DGM beside the limits 450 and 600 as three bars in one group and saves the chart as
	 * chart2.jpg at 250x130.
	 */
	private void geraGraficoIntSuinos(){
		// Every category is the same empty string, so the three series sit side by side in a
		// single group.
		String category1 = "";  
        String category2 = "";  
        String category3 = ""; 
         
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        
        String series1 = "";  
        String series2 = "";  
        String series3 = ""; 
        
        

	    // Whole-µm value for the result bar. DecimalFormat rounds half-even, so 525.5 becomes 526
	    // and 524.5 becomes 524.
	    int redondo=Integer.parseInt(df2.format(dgm));
        
        // Series are inserted in ascending value, so the result bar lands left of, between or
        // right of the limits. The tests are strict, so a DGM of exactly 450 or 600 falls in the
        // middle case.
        if(dgm>600){
        	series1="Mínimo";
        	series2="Máximo";
        	series3="Resultado";
        	dataset.addValue( 450,series1,category1 );
	        dataset.addValue( 600 ,series2, category3);
	        dataset.addValue( redondo,series3, category2 );
        }else if(dgm<450){
        	series1="Resultado";
        	series2="Mínimo";
        	series3="Máximo";
        	dataset.addValue( redondo ,series1, category2 );
	    	dataset.addValue( 450,series2,category1 );
	        dataset.addValue( 600 ,series3, category3);
        	
        }else{
        	series1="Mínimo";
        	series2="Resultado";
        	series3="Máximo";
        	dataset.addValue( 450,series1,category1 );
	        dataset.addValue( redondo ,series2, category2);
	        dataset.addValue( 600 ,series3, category3 );
        	
        }

        JFreeChart chart = ChartFactory.createBarChart(
                "", "", "", dataset, PlotOrientation.VERTICAL, true, true, false);
        
        //legenda
        chart.getLegend().setPosition(RectangleEdge.BOTTOM);
        chart.getLegend().setItemFont(new java.awt.Font("Arial",java.awt.Font.PLAIN,12));
      
        
        chart.setBackgroundPaint(Color.white);  

        //Eixo Y
         final CategoryPlot plot = (CategoryPlot) chart.getPlot();
         
         final NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
         rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
         
         //até o resultado+500 quando acima do máximo, senão 1200
         double limite=0;
         // Above the maximum the axis grows with the result, so a DGM of 800 gives a range of 0 to
         // 1300. Otherwise the range is fixed at 0 to 1200.
         if(dgm>600){
         limite=dgm+500;
         }else{
        limite=1200;	 
         }
         rangeAxis.setRange(0, limite);
         
         
         
         rangeAxis.setLabelFont(new java.awt.Font("Arial",java.awt.Font.PLAIN,12));
         rangeAxis.setTickLabelFont(new java.awt.Font("Arial",java.awt.Font.PLAIN,12));
      //Define cores  
         BarRenderer renderer = (BarRenderer) plot.getRenderer();
         renderer.setDrawBarOutline(false);
         renderer.setBaseItemLabelFont(new java.awt.Font("Arial",java.awt.Font.PLAIN,12));
         
         
         
         // Both ends of each gradient use one colour, giving solid fills: yellow for the minimum,
         // gray for the result and black for the maximum.
         GradientPaint gp0 = new GradientPaint( 5,5,Color.yellow,5,10,Color.yellow, true);

         GradientPaint gp1 = new GradientPaint( 5,5,Color.gray,10,5,Color.gray ,true);

         GradientPaint gp2 = new GradientPaint( 5,5,Color.black,10,10,Color.black ,true);  
         
       // Series indexes follow the insertion order chosen above, so each branch assigns the same
       // three colours to different indexes.
       if(dgm>600){
        	
        	 
        		
        	 renderer.setSeriesPaint(0, gp0); //mínimo 450
 			renderer.setSeriesPaint(1, gp2); //máximo 600	 
 			renderer.setSeriesPaint(2, gp1); //resultado  
        	 
        	 
        }else if(dgm<450){
        	
        	 renderer.setSeriesPaint(0, gp1); //resultado
        	 renderer.setSeriesPaint(1, gp0); //mínimo 450
        	 renderer.setSeriesPaint(2, gp2); //máximo 600
        	 
        }else{
        	 
        	 renderer.setSeriesPaint(0, gp0); //mínimo 450
			renderer.setSeriesPaint(1, gp1); //resultado
			renderer.setSeriesPaint(2, gp2); //máximo
        	 
        }
         
                
      
         final CategoryAxis domainAxis = plot.getDomainAxis();
         // Rotation of π/6, 30 degrees, on labels that are empty here.
         domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));  
         domainAxis.setLabelFont(new java.awt.Font("Arial",java.awt.Font.PLAIN,12));
         
      // get the plot.  
         final CategoryPlot plot1 = chart.getCategoryPlot();  
         final BarRenderer renderer1 = (BarRenderer) plot1.getRenderer();  

         renderer1 .setBaseSeriesVisible(true);
         // The generator prints each bar's value on the bar.
         renderer1 .setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
         renderer1 .setBaseItemLabelsVisible(true);
         
         // use the renderer as per the data set.  
         chart.getCategoryPlot().setRenderer(renderer1 );  


        // Salva o arquivo como JPEG  
        try {  
        	// Saved beside chart.jpg; geraPDF puts it in the left column under "Suínos".
        	String arquivo=new File(".").getCanonicalPath()+"//chart2.jpg";
		ChartUtilities.saveChartAsJPEG(new File(arquivo), chart, 250, 130);
	} catch (IOException e) {
		e.printStackTrace();
		new File("chart2.jpg").delete();
	}  
		
	}
	
	/**
	 * The same chart as the swine one, but with limits 850 and 1050, the axis cap and the file
	 * name changed. It is saved as chart3.jpg and placed in the right column under "Aves".
	 */
	private void geraGraficoIntAves(){
		String category1 = "";  
        String category2 = "";  
        String category3 = ""; 
         
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        
        String series1 = "";  
        String series2 = "";  
        String series3 = ""; 
        
        

	    int redondo=Integer.parseInt(df2.format(dgm));
        
        // A DGM of exactly 850 or 1050 falls in the middle case, matching the label in geraPDF.
        if(dgm>1050){
        	series1="Mínimo";
        	series2="Máximo";
        	series3="Resultado";
        	dataset.addValue( 850,series1,category1 );
	        dataset.addValue( 1050 ,series2, category3);
	        dataset.addValue( redondo,series3, category2 );
        }else if(dgm<850){
        	series1="Resultado";
        	series2="Mínimo";
        	series3="Máximo";
        	dataset.addValue( redondo ,series1, category2 );
	    	dataset.addValue( 850,series2,category1 );
	        dataset.addValue( 1050 ,series3, category3);
        	
        }else{
        	series1="Mínimo";
        	series2="Resultado";
        	series3="Máximo";
        	dataset.addValue( 850,series1,category1 );
	        dataset.addValue( redondo ,series2, category2);
	        dataset.addValue( 1050 ,series3, category3 );
        	
        }

        JFreeChart chart = ChartFactory.createBarChart(
                "", "", "", dataset, PlotOrientation.VERTICAL, true, true, false);
        
        //legenda
        chart.getLegend().setPosition(RectangleEdge.BOTTOM);
        chart.getLegend().setItemFont(new java.awt.Font("Arial",java.awt.Font.PLAIN,12));
        // Fixed legend size for the small 250x130 image.
        chart.getLegend().setWidth(200);
        chart.getLegend().setHeight(200);
        
        chart.setBackgroundPaint(Color.white);  

        //Eixo Y
         final CategoryPlot plot = (CategoryPlot) chart.getPlot();
         
         final NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
         rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
         
         //até o resultado+500 quando acima do máximo, senão 1500
         double limite=0;
         // A DGM of 1200 gives a range of 0 to 1700. Otherwise the range is fixed at 0 to 1500.
         if(dgm>1050){
         limite=dgm+500;
         }else{
        limite=1500;	 
         }
         rangeAxis.setRange(0, limite);
         
         
         
         rangeAxis.setLabelFont(new java.awt.Font("Arial",java.awt.Font.PLAIN,12));
         rangeAxis.setTickLabelFont(new java.awt.Font("Arial",java.awt.Font.PLAIN,12));
      //Define cores  
         BarRenderer renderer = (BarRenderer) plot.getRenderer();
         renderer.setDrawBarOutline(false);
         renderer.setBaseItemLabelFont(new java.awt.Font("Arial",java.awt.Font.PLAIN,12));
         
         
         
         GradientPaint gp0 = new GradientPaint( 5,5,Color.yellow,5,10,Color.yellow, true);

         GradientPaint gp1 = new GradientPaint( 5,5,Color.gray,10,5,Color.gray ,true);

         GradientPaint gp2 = new GradientPaint( 5,5,Color.black,10,10,Color.black ,true);  
         
       if(dgm>1050){
        	
        	 
        		
        	 renderer.setSeriesPaint(0, gp0); //mínimo 850
 			renderer.setSeriesPaint(1, gp2); //máximo 1050	 
 			renderer.setSeriesPaint(2, gp1); //resultado  
        	 
        	 
        }else if(dgm<850){
        	
        	 renderer.setSeriesPaint(0, gp1); //resultado
        	 renderer.setSeriesPaint(1, gp0); //mínimo 850
        	 renderer.setSeriesPaint(2, gp2); //máximo 1050
        	 
        }else{
        	 
        	 renderer.setSeriesPaint(0, gp0); //mínimo 850
			renderer.setSeriesPaint(1, gp1); //resultado
			renderer.setSeriesPaint(2, gp2); //máximo
        	 
        }
         
                
      
         final CategoryAxis domainAxis = plot.getDomainAxis();
         domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));  
         // Axis label font is 10 here against 12 in the swine chart.
         domainAxis.setLabelFont(new java.awt.Font("Arial",java.awt.Font.PLAIN,10));
         
      // get the plot.  
         final CategoryPlot plot3 = chart.getCategoryPlot();  
         final BarRenderer renderer3 = (BarRenderer) plot3.getRenderer();  

         renderer3 .setBaseSeriesVisible(true);
         renderer3 .setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
         renderer3 .setBaseItemLabelsVisible(true);
         
         // use the renderer as per the data set.  
         chart.getCategoryPlot().setRenderer(renderer3 );  


        // Salva o arquivo como JPEG  
        try {  
        String arquivo=new File(".").getCanonicalPath()+"//chart3.jpg";
		ChartUtilities.saveChartAsJPEG(new File(arquivo), chart, 250, 130);
	} catch (IOException e) {
		e.printStackTrace();
		// As with chart2.jpg, removing a stale file makes geraPDF fail instead of embedding an old
		// chart.
		new File("chart3.jpg").delete();
	}  
	}
	
	
	
	
	/**
	 * Writes result.pdf with the input table, the three chart images, DGM, DPG and both
	 * classifications, then opens it. It relies on perc, dgm, dpg and the JPEGs produced earlier
	 * in metodoFixo.
	 */
	private void geraPDF(){
		Float amostra[] = new Float[abnt.length];
		// Loops over pa but fills an array sized by abnt, so pa must not be longer than abnt.
		for(int x=0;x<pa.length;x++){
			amostra[x]=Float.parseFloat(pa[x]) - Float.parseFloat(peneira[x]);
			}
		
		Document document = new Document();
		// Set only after all content is added. It decides between the error dialog and opening the
		// file.
		boolean gerado = false;
		
		try
		{
			Font fontTitulo = new Font(Font.HELVETICA, 12, Font.BOLD, new Color(0,0,0));
			Font smallFont = new Font(Font.HELVETICA, 10, Font.BOLD, new Color(0,0,0));
			Font normal = new Font(Font.HELVETICA, 10, Font.NORMAL, new Color(0,0,0));
			Font tabela = new Font(Font.HELVETICA, 8, Font.NORMAL, new Color(0,0,0));
			Font fontNota = new Font(Font.HELVETICA, 5, Font.NORMAL, new Color(0,0,0));
			Font subtSecoes = new Font(Font.HELVETICA, 10, Font.NORMAL, new Color(0,0,255));
			Font tituloAzul = new Font(Font.HELVETICA, 14, Font.BOLD, new Color(0,0,255));

			
			 String arquivo=new File(".").getCanonicalPath()+"//result.pdf";

			
	        // Writing to result.pdf in the working directory replaces any earlier report.
	        PdfWriter.getInstance(document, new FileOutputStream(arquivo));
	         
	        document.open();
	        
	        arquivo=new File(".").getCanonicalPath()+"//lg";
	        // The header image is the file lg in the working directory. If it is missing, the
	        // IOException skips the rest of the content.
	        Image jpg = Image.getInstance(arquivo);
	        
	        jpg.setAlignment(Image.RIGHT);
	        document.add(jpg);
	         
	        
	        //Define o método utilizado
	        String metodo="";
	        // tipo must be non-null here. The title below prints tipo itself.
	        if(tipo.equals("Fixo"))
	        	metodo="Método fixo";
	        else
	        	metodo="Método alternativo";
	        
	        //Insere descrição do método utilizado
	        Paragraph para=new Paragraph("Granucalc\nAplicativo para cálculo do Diâmetro Geométrico Médio (DGM) e\nDesvio Padrão Geométrico (DPG) das partículas de ingredientes e rações\n\nAnálise de granulometria - Método "+tipo);
	        para.setAlignment(Paragraph.ALIGN_CENTER);
	        document.add(para);
	        document.add(new Paragraph("\nAmostra: "+this.amostra+"\n\n",normal)); //amostra
            
	        // Relative widths for the six columns, in header order.
	        float[] colsWidth = {0.7f, 1f, 1f, 1.3f,1f,1f};
            PdfPTable table = new PdfPTable(colsWidth);
            table.setWidthPercentage(100);
            table.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.setSpacingAfter(0);
            // One cell object is reused for every entry. Alignment and border settings made on it
            // stay in effect for all later cells, so the centering set next covers every row.
            PdfPCell cell = new PdfPCell();
 
            //titulos
           
         	
            
            cell.setPhrase(new Phrase("Peneira ABNT nº",smallFont));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	table.addCell(cell);
        	
        	cell.setPhrase(new Phrase("Abertura (µm)",smallFont));
        	table.addCell(cell);
         	
         	cell.setPhrase(new Phrase("Peso peneira (g)",smallFont));
         	table.addCell(cell);
         	
         	cell.setPhrase(new Phrase("Peneira + amostra (g)",smallFont));
         	table.addCell(cell);
         	
         	cell.setPhrase(new Phrase("Peso amostra retida (g)",smallFont));
         	table.addCell(cell);

         	cell.setPhrase(new Phrase("Amostra retida (%)",smallFont));
         	table.addCell(cell);
         
         	double pesoamostra=0,percamostra=0;
         	// Rows follow orig, so abertura, peneira, pa, amostra and perc must be at least as
         	// long as orig.
         	for(int x=0;x<orig.length;x++){
         		if(tipo.equals("Fixo")){
         			cell.setPhrase(new Phrase(orig[x],normal));
             		table.addCell(cell);	
         		}
         		else{
         			// Keeps only the text before the first "(". A label without one makes
         			// substring throw, which escapes this method to metodoFixo's catch.
         			cell.setPhrase(new Phrase(orig[x].substring(0, orig[x].indexOf("(")),normal));
             		table.addCell(cell);
             		
         		}
         		cell.setPhrase(new Phrase(abertura[x],normal));
         		table.addCell(cell);
         		cell.setPhrase(new Phrase(peneira[x],normal));
         		table.addCell(cell);
         		cell.setPhrase(new Phrase(pa[x],normal));
         		table.addCell(cell);
         		cell.setPhrase(new Phrase(df.format(amostra[x]),normal));
         		table.addCell(cell);
         		// perc holds already rounded values; the dot becomes a comma for display.
         		cell.setPhrase(new Phrase(String.valueOf(perc[x]).replace(".", ","),normal));
         		table.addCell(cell);
         		
         		pesoamostra=pesoamostra+amostra[x];
         		// The total sums rounded percentages, so it can miss 100. Three equal masses
         		// outside Fixo mode give 33.3 each and a total of 99,9.
         		percamostra=percamostra+perc[x];
         		
         	}
         
         	
         	cell.setPhrase(new Phrase("Total",normal));
     		table.addCell(cell);

     		// Blank cells under the label-free columns so the totals line up under the mass and
     		// percentage columns.
     		cell.setPhrase(new Phrase("",smallFont));
         	table.addCell(cell);
     		cell.setPhrase(new Phrase("",smallFont));
         	table.addCell(cell);
     		cell.setPhrase(new Phrase("",smallFont));
         	table.addCell(cell);
     		
     		// After locale formatting, any dot becomes a comma so the totals match the rows.
     		cell.setPhrase(new Phrase(df.format(pesoamostra).replace(".", ","),normal));
     		table.addCell(cell);
     		
     		cell.setPhrase(new Phrase(df1.format(percamostra).replace(".", ","),normal));
     		table.addCell(cell);
     		
            // now we add the table to the document
            document.add(table);
            
        	Paragraph tit=new Paragraph("\n",smallFont);
	         document.add(tit);
	        
	        
	        //FIGURA
	        
           
            PdfPTable tabledisp = new PdfPTable(2);
            tabledisp.setWidthPercentage(100);
            tabledisp.setHorizontalAlignment(Element.ALIGN_CENTER);
            tabledisp.setSpacingAfter(0);
      
            arquivo=new File(".").getCanonicalPath()+"//chart.jpg";
            // Loaded from the file geraGraficoDist wrote; a missing file throws IOException and
            // aborts the report.
            Image intdisp = Image.getInstance(arquivo);

             //Resultado
            
            cell.setPhrase(new Phrase("Gráfico de distribuição",smallFont));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	// From here the shared cell has no border, which carries over to every later text
        	// cell.
        	cell.setBorderWidth(0);
        	tabledisp.addCell(cell);
        	
        	cell.setPhrase(new Phrase("",normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setBorderWidth(0);
        	tabledisp.addCell(cell);
        	
        	
        	// false keeps the image at its own size instead of scaling it to the cell.
        	PdfPCell cell3d = new PdfPCell(intdisp, false);
        	
            cell3d.setBorderWidth(0);
            cell3d.setHorizontalAlignment(Element.ALIGN_CENTER);
            tabledisp.addCell(cell3d);
        	
            // Same rounding as the string metodoFixo returns.
            cell.setPhrase(new Phrase("DGM: "+df2.format(dgm)+"µm "+"\n\n"+"DPG: "+df.format(dpg),tituloAzul));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setBorderWidth(0);
        	tabledisp.addCell(cell);
        	 
           document.add(tabledisp);            
            
            Paragraph par=new Paragraph("\nAdequação do DGM",smallFont);
            par.setAlignment(Paragraph.ALIGN_CENTER);
            document.add(par);
            
            String rotulo="";
            // Same thresholds and strict comparisons as geraGraficoIntSuinos, so the text agrees
            // with the bar layout.
            if(dgm>600)
            	rotulo="Resultado: acima da recomendação";
            else if(dgm<450)
            	rotulo="Resultado: abaixo da recomendação";
            else
            	rotulo="Resultado: dentro da recomendação";

            
            String rotulo2="";
            // Same thresholds as geraGraficoIntAves.
            if(dgm>1050)
            	rotulo2="Resultado: acima da recomendação";
            else if(dgm<850)
            	rotulo2="Resultado: abaixo da recomendação";
            else
            	rotulo2="Resultado: dentro da recomendação";
            
            
            arquivo=new File(".").getCanonicalPath()+"//chart2.jpg";
            Image int1 = Image.getInstance(arquivo);
            
            arquivo=new File(".").getCanonicalPath()+"//chart3.jpg";
            Image int2 = Image.getInstance(arquivo);
            
	        
            // Two columns filled row by row: titles, then charts, then classification texts, with
            // swine on the left and poultry on the right.
            PdfPTable table2 = new PdfPTable(2);
            table2.setWidthPercentage(100);
            table2.setHorizontalAlignment(Element.ALIGN_CENTER);
            table2.setSpacingAfter(0);
            


	        cell.setPhrase(new Phrase("Suínos",normal));
	        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	        cell.setBorderWidth(0);
        	table2.addCell(cell);
        	
        	cell.setPhrase(new Phrase("Aves",normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setBorderWidth(0);
           	table2.addCell(cell);
        	
	        PdfPCell cell3 = new PdfPCell(int1, false);
        	
            cell3.setBorderWidth(0);
          
            PdfPCell cell4 = new PdfPCell(int2, false);
        	
            cell4.setBorderWidth(0);

			table2.addCell(cell3);
			table2.addCell(cell4);

       
            cell.setPhrase(new Phrase(rotulo,normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setBorderWidth(0);
        	table2.addCell(cell);
            
            cell.setPhrase(new Phrase(rotulo2,normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setBorderWidth(0);
        	table2.addCell(cell);  
            
           document.add(table2);       
	        
	         Paragraph nota2=new Paragraph("\nOBSERVAÇÃO: as análises devem ser realizadas com material seco em estufa e com volume ideal de amostra de 150g.",fontNota);
	         nota2.setAlignment(Paragraph.ALIGN_CENTER);
	         document.add(nota2);

	         
	         Paragraph nota=new Paragraph("\nLiteratura consultada: Headley, V. & Pfost, H. 1970. Describing particle size. In: Feed Production Council. Feed Manufacturing Technology. Chicago: American Feed Manufactures Association. P. 563-568.\n"+
										"Henderson, S.M. & Perry, R.L. 1976. Size Reduction. In: Agricultural Process Engineering. 3° Ed. The Avi Publishing Company, Inc., Westport, Connecticut. Pg. 130-159.\nBRASANIX-CNPSA, 1998 - Comunicado Técnico, 224. BRASANIX-CNPSA, 1999 - Comunicado Técnico, 232.",fontNota);
            nota.setAlignment(Paragraph.ALIGN_CENTER);
	         document.add(nota);
	         
	         // Reached only if no exception was thrown above.
	         gerado = true;
		}
		
		catch(DocumentException de)
		{
			System.err.println(de.getMessage());
		}
		
		catch(IOException ioe)
		{
			System.err.println(ioe.getMessage());
		}
		
		// The document is closed whether or not the content succeeded, before deciding what to
		// show.
		document.close();
		if (!gerado) {
			JOptionPane.showMessageDialog(null,"Não foi possível gerar o relatório.","Granucalc",JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		try{
    		String arquivo=new File(".").getCanonicalPath()+"//result.pdf";
    	//abre o PDF gerado
    			Desktop desktop = Desktop.getDesktop();
		        
			// Desktop.open hands the report to the system's default application for PDF files.
			desktop.open(new File(arquivo));
	}catch (IOException ioe){
   		System.err.println(ioe.getMessage());
   	}
	
		
	}





	public void metodoAlternativo(){
		System.out.println("Método alternativo selecionado");
	}
	
	
//Aplica tema para os gráficos:
	
	public static void applyChartTheme(JFreeChart chart) {
	    
	    // Cria o tema  
	    StandardChartTheme chartTheme = (StandardChartTheme)StandardChartTheme.createJFreeTheme();
	    // All three theme sizes become Arial plain 10. Applying the theme replaces the chart's
	    // fonts, so only fonts set after this call differ.
	    chartTheme.setRegularFont(new java.awt.Font("Arial",java.awt.Font.PLAIN,10));  
	    chartTheme.setLargeFont(new java.awt.Font("Arial",java.awt.Font.PLAIN,10));  
	    chartTheme.setSmallFont(new java.awt.Font("Arial",java.awt.Font.PLAIN,10));  
	    
	    //Aplica o tema
	    chartTheme.apply(chart);
	 
	}
	
	
	}
